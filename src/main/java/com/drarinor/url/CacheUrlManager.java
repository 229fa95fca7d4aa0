/*
 * Builds and serves friendly URLs for rubrics and content sheets. cacheUrlRubrique walks every
 * site's rubric tree and fills two mirrored tables: one maps navigation id to URL and the other
 * maps URL to navigation id. The base cache manager gets these through getObjectToCache and stores
 * them under KEY_CACHE. Separately, getAbsoluteUrlFriendly resolves one sheet's URL, either from a
 * metatag bean passed in or by looking the metatag up from the request fields, then picking a
 * display rubric and its site for UrlManager.calculerUrlFiche and URLResolver. Those per-sheet
 * results sit in a temporary cache that refreshUrl empties.
 */
package com.drarinor.url;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.LangueUtil;
import com.jaldavex.jtf.database.OMContext;
import com.selneren.cache.aspect.TempCacheFlush;
import com.selneren.cache.aspect.TempCacheGet;
import com.calrafen.cache.AbstractCacheManager;
import com.calrafen.extension.module.plugin.rubrique.BeanPageAccueil;
import com.calrafen.extension.module.plugin.rubrique.FichePageAccueilRubrique;
import com.calrafen.extension.module.plugin.rubrique.PageAccueilRubriqueManager;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.RubriquepublicationBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.Metatag;
import com.drarinor.objetspartages.services.ServiceRubriquePublication;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.URLResolver;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Spring names this component "cacheUrlManager" by default, which equals ID_BEAN, so getInstance
 * returns this same object.
 */
@Component
public class CacheUrlManager extends AbstractCacheManager {

    public static final String ID_BEAN = "cacheUrlManager";

    /**
     * Used both as the cache name and as the cache key returned to AbstractCacheManager.
     */
    public static final String KEY_CACHE = "CacheUrlManager.cacheUrlRubrique";

    private static final Logger LOGGER = LoggerFactory.getLogger( CacheUrlManager.class );

    /**
     * @return l'instance du singleton
     */
    public static CacheUrlManager getInstance( ) {
        return ApplicationContextManager.getCoreContextBean( ID_BEAN );
    }

    /**
     * Initialise la clause where.
     * @param codeObjet
     * @param code
     * @param langue
     * @param etat
     */
    private static ClauseWhere whereMetaCodeObjetCodeLangueEtat( final String codeObjet, final String code, final String langue, final String etat ) {
        // Each of object code, sheet code, language and state becomes an equality test, joined by
        // AND, so a row must match all four.
        final ClauseWhere whereCodeObjetCodeLangueEtat = new ClauseWhere( ConditionHelper.egalVarchar( "META_CODE_OBJET", codeObjet ) );
        whereCodeObjetCodeLangueEtat.and( ConditionHelper.egalVarchar( "META_CODE", code ) );
        whereCodeObjetCodeLangueEtat.and( ConditionHelper.egalVarchar( "META_LANGUE", langue ) );
        whereCodeObjetCodeLangueEtat.and( ConditionHelper.egalVarchar( "META_ETAT_OBJET", etat ) );
        return whereCodeObjetCodeLangueEtat;
    }

    /**
     * Charge les urls des rubriques (sites/min/max) en fonction des catégorisations friendly, les rubriques sont
     * repérées par aliasSite + code rubrique
     */
    private CacheUrlRubrique cacheUrlRubrique( ) {
        final CacheUrlRubrique cacheUrlRubrique = new CacheUrlRubrique();
        // Both tables are filled together so a URL can be mapped back to its navigation id; they
        // are shared by all sites, so the duplicate check below spans sites.
        final Hashtable<String, String> lstUrlNavigation = cacheUrlRubrique.getLstUrlNavigation();
        final Hashtable<String, String> lstNavigationUrl = cacheUrlRubrique.getLstNavigationUrl();
        for ( final InfosSite infoSite : Site.getListeInfosSites().values() ) {
            final int niveauMini = infoSite.getNiveauMinReecritureRubrique();
            final int niveauMaxi = infoSite.getNiveauMaxReecritureRubrique();
            final String codeRubriqueSite = infoSite.getCodeRubrique();
            final InfosRubriques rubriqueSite;
            // A site without a rubric code starts from the top-level rubric.
            if ( StringUtils.isEmpty( codeRubriqueSite ) ) {
                rubriqueSite = InfosRubriquesUtils.getTopLevelRubrique();
            } else {
                rubriqueSite = InfosRubriquesUtils.renvoyerItemRubrique( codeRubriqueSite );
            }
            final String urlSite = URLResolver.getAbsoluteUrl( "/", infoSite, 0 );

            /* priming du cache avec la rubrique définie sur le site : */
            if(StringUtils.isNotEmpty(codeRubriqueSite)) {
                final String idNavigation = CacheUrlRubrique.getIdNavigation( infoSite.getAlias(), codeRubriqueSite );
                lstUrlNavigation.put( idNavigation, urlSite);
                lstNavigationUrl.put( urlSite, idNavigation );
            }

            for ( final InfosRubriques infosRubCourante : rubriqueSite.getListeSousRubriquesTousNiveaux() ) {
                final StringBuilder urlRubrique = new StringBuilder();
                final String codeRubrique = infosRubCourante.getCode();
                InfosRubriques infosRubNiveau = infosRubCourante;
                // With rewriting on, the path is built from the labels of ancestors whose level
                // lies between niveauMini and niveauMaxi, walking up from the current rubric; with
                // rewriting off, only the rubric's own label is used.
                if ( infoSite.getModeReecritureRubrique() != 0 ) {
                    // D'abord déterminer comment on construit l'url et jusqu'où
                    int niveauRubrique = infosRubNiveau.getNiveau();
                    // A rubric deeper than niveauMaxi gets no path here and falls back to its own
                    // label further down.
                    if ( niveauRubrique <= niveauMaxi ) {
                        // Example with niveauMini 1 and niveauMaxi 2: a level 2 rubric B under a
                        // level 1 rubric A inserts B, then A in front, giving "A/B" once each
                        // label is formatted. The walk stops at level 0 or below niveauMini, and
                        // it needs a parent at every step before that.
                        while ( ( niveauRubrique != 0 ) && ( niveauRubrique >= niveauMini ) ) {
                            if ( niveauRubrique <= niveauMaxi ) {
                                if ( urlRubrique.length() > 0 ) {
                                    urlRubrique.insert( 0, "/" );
                                }
                                urlRubrique.insert( 0, Chaine.formatString( infosRubNiveau.getLibelleAffichable() ) );
                            }
                            infosRubNiveau = infosRubNiveau.getRubriqueMere();
                            niveauRubrique = infosRubNiveau.getNiveau();
                        }
                    }
                } else {
                    urlRubrique.append( Chaine.formatString( infosRubCourante.getLibelleAffichable() ) );
                }

                final String idNavigation = CacheUrlRubrique.getIdNavigation( infoSite.getAlias(), codeRubrique );
                // Manager contenant la liste des pages d'accueil par rubrique
                final BeanPageAccueil beanAccueil = PageAccueilRubriqueManager.getInstance().getBeanPageAccueil( infosRubCourante );
                // A rubric with no home page gets an empty URL and no reverse entry.
                if ( beanAccueil == null ) {
                    lstUrlNavigation.put( idNavigation, "" );
                    continue;
                }
                // Without rewriting, rubrics whose home page is a sheet are skipped and get no
                // entry in either table.
                if ( ( infoSite.getModeReecritureRubrique() == 0 ) && ( beanAccueil instanceof FichePageAccueilRubrique.BeanFichePageAccueil ) ) {
                    continue;
                }
                if ( urlRubrique.length() == 0 ) {
                    urlRubrique.append( Chaine.formatString( infosRubCourante.getLibelleAffichable() ) );
                }
                // Suffixes keep the URL unique. If "news" is taken it becomes "news-", then
                // "news-+", then "news-+-": a trailing "-" gets "+" appended, and any other ending
                // gets "-".
                while ( lstNavigationUrl.get( urlSite + urlRubrique.toString() + '/' ) != null ) {
                    if ( urlRubrique.toString().endsWith( "-" ) ) {
                        urlRubrique.append( '+' );
                    } else {
                        urlRubrique.append( '-' );
                    }
                }
                // The final form is site URL, path and a trailing slash, the same form the loop
                // above checks.
                urlRubrique.insert( 0, urlSite ).append( '/' );
                lstUrlNavigation.put( idNavigation, urlRubrique.toString() );
                lstNavigationUrl.put( urlRubrique.toString(), idNavigation );
            }
        }
        LOGGER.info( "Chargement de " + lstNavigationUrl.size() + " urls de rubrique OK" );
        return cacheUrlRubrique;
    }

    /**
     *
     * @param contextModule
     * @param ctx
     * @param metatagBean
     * @param ucr
     * @see CacheUrlManager.getAbsoluteUrlFriendly()
     * @return l'url de la fiche
     */
    @Deprecated
    public String getAbsoluteUrlFriendly( final String contextModule, final OMContext ctx, final Metatag metatagBean, UrlCacheRequest ucr ) {
        // Unwraps the persistence bean so both overloads share one cached path; a null metatag
        // stays null and leads to the lookup.
        return getAbsoluteUrlFriendly( contextModule, ctx, metatagBean == null ? null : metatagBean.getPersistenceBean(), ucr );
    }

    /**
     * Retourne l'url d'une fiche de métatag en fonction des paramètres ctx et ucr.
     * @param ctx OMContext
     * @param ucr UrlCacheRequest
     *
     * @return l'url de la fiche (l'objet est recherché à partir du meta)
     */
    @TempCacheGet( key = "CacheUrlManager.getAbsoluteUrlFriendly", contextual = false )
    public String getAbsoluteUrlFriendly( final String contextModule, final OMContext ctx, final MetatagBean metatagBean, UrlCacheRequest ucr ) {
        // With no metatag, the sheet is looked up from the request fields. Otherwise the site
        // comes from the request alias and the rubric from its rubric code, with no lookup.
        if ( metatagBean == null ) {
            return this.getAbsoluteUrlFriendly( ctx, ucr );
        } else {
            final InfosSite infosSite = Site.renvoyerItemSite( ucr.getAlias() );
            return URLResolver.getAbsoluteUrl( UrlManager.calculerUrlFiche( infosSite, InfosRubriquesUtils.renvoyerItemRubrique( ucr.getCodeRubrique() ), metatagBean ), ctx, infosSite );
        }
    }

    /**
     * The annotation empties the cache that getAbsoluteUrlFriendly fills; the method body itself
     * does nothing.
     */
    @TempCacheFlush( key = "CacheUrlManager.getAbsoluteUrlFriendly", contextual = false )
    public void refreshUrl( String contextModule ) {
        //le cache est flushé
    }
    /**
     * Retourne l'url de la fiche (l'objet est recherché à partir du meta).
     *
     * @param ctx               contexte
     * @param ucr request
     *
     * @return l'url de la fiche métatag
     */
    private String getAbsoluteUrlFriendly( final OMContext ctx, final UrlCacheRequest ucr ) {
        // les paramètres véhiculés par le cache
        final String codeRubriqueCourante = ucr.getCodeRubrique();
        final String codeRubriqueAffichage = ucr.getCodeRubriqueAffichage();
        final String codeObjet = ucr.getCodeObjet();
        final String codeFiche = ucr.getCodeFiche();
        String langueFiche = ucr.getLangueFiche();
        String etatFiche = ucr.getEtatFiche();
         // An empty state falls back to FicheUniv.ETAT_EN_LIGNE. An empty language falls back to
         // the ContexteUniv language, or to "0" for other contexts.
         if ( etatFiche == null || etatFiche.length() == 0 ) {
            etatFiche = FicheUniv.ETAT_EN_LIGNE;
        }
        if ( langueFiche == null || langueFiche.length() == 0 ) {
            if ( ctx instanceof ContexteUniv ) {
                langueFiche = ( (ContexteUniv) ctx ).getLangue();
            } else {
                langueFiche = "0";
            }
        }
        boolean chargementFiche = false;
        // Lookups run in order and stop at the first hit: first the requested language and state,
        // then the default locale's language when the context locale differs from it, then the
        // requested language with state "0007".
        MetatagBean meta = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat( codeObjet, codeFiche, langueFiche, etatFiche );
        if ( meta != null ) {
            chargementFiche = true;
        } else {
            if ( !ctx.getLocale().equals( LangueUtil.getDefaultLocale() ) ) {
                meta = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat( codeObjet, codeFiche, LangueUtil.getLangueLocale( LangueUtil.getDefaultLocale() ), etatFiche );
                if ( meta != null ) {
                    chargementFiche = true;
                }
            }
        }
        if ( !chargementFiche ) {
            meta = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat( codeObjet, codeFiche, langueFiche, "0007" );
            if ( meta != null ) {
                chargementFiche = true;
            }
        }
        // When every lookup misses, the result is an empty string rather than null.
        if ( !chargementFiche ) {
            return "";
        }
        // Candidates are the metatag's own rubric first, then the publication targets for this
        // type, code and the language the metatag was found in. Duplicates are kept.
        final List<String> lstCodeRubriquePubliable = new ArrayList<>();
        if ( StringUtils.isNotBlank( meta.getMetaCodeRubrique() ) ) {
            lstCodeRubriquePubliable.add( meta.getMetaCodeRubrique() );
        }
        ServiceRubriquePublication serviceRubriquePublication  = ApplicationContextManager.getCoreContextBean("serviceRubriquepublication", ServiceRubriquePublication.class);
        List<RubriquepublicationBean> results = serviceRubriquePublication.getByTypeCodeLanguage(codeObjet,codeFiche,meta.getMetaLangue());
        for (RubriquepublicationBean rubriquepublicationBean : results) {
            lstCodeRubriquePubliable.add(rubriquepublicationBean.getRubriqueDest());
        }
        String codeRubriqueAffichageTemp;
        // An explicit display rubric in the request always wins.
        if ( StringUtils.isNotBlank( codeRubriqueAffichage ) ) {
            codeRubriqueAffichageTemp = codeRubriqueAffichage;
        } else {
            // Otherwise the order is: the publication rubric chosen relative to the current
            // rubric, then the first candidate that belongs to some site, then the main site's
            // rubric, and finally the current rubric when there is no main site.
            codeRubriqueAffichageTemp = InfosRubriquesUtils.getRubriquePublication( ctx, InfosRubriquesUtils.renvoyerItemRubrique( codeRubriqueCourante ), lstCodeRubriquePubliable, true );
            if ( codeRubriqueAffichageTemp == null ) {
                for ( final String codeRubriqueTemp : lstCodeRubriquePubliable ) {
                    if ( Site.determinerSiteRubrique( codeRubriqueTemp, false ) != null ) {
                        codeRubriqueAffichageTemp = codeRubriqueTemp;
                        break;
                    }
                }
            }
            if ( codeRubriqueAffichageTemp == null ) {
                if ( Site.getSitePrincipal() != null ) {
                    codeRubriqueAffichageTemp = Site.getSitePrincipal().getCodeRubrique();
                } else {
                    codeRubriqueAffichageTemp = codeRubriqueCourante;
                }
            }
        }
        // Site and rubric both come from the same chosen code, so the sheet URL is built inside
        // the site that owns that rubric.
        final InfosSite site = Site.determinerSiteRubrique( codeRubriqueAffichageTemp );
        final InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique( codeRubriqueAffichageTemp  );
        return URLResolver.getAbsoluteUrl( UrlManager.calculerUrlFiche( site, rubrique, meta ), ctx, site  );
    }

    @Override
    public Object getObjectToCache( ) {
        // Rebuilds the full rubric URL tables each time the base manager asks for the object to
        // cache.
        return this.cacheUrlRubrique();
    }

    @Override
    public String getCacheName( ) {
        return KEY_CACHE;
    }

    @Override
    public Object getObjectKey( ) {
        return KEY_CACHE;
    }
}
