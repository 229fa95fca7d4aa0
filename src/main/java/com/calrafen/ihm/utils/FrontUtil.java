package com.calrafen.ihm.utils;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.ixtevo.usinesite.utils.InfosSiteHelper;
import com.calrafen.core.config.MessageHelper;
import com.calrafen.extension.module.composant.Menu;
import com.calrafen.extension.module.plugin.rubrique.BeanPageAccueil;
import com.calrafen.extension.module.plugin.rubrique.FichePageAccueilRubrique;
import com.calrafen.extension.module.plugin.rubrique.PageAccueilRubriqueManager;
import com.calrafen.ihm.service.MenuFrontFactory;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.LigneContenu;
import com.drarinor.objetspartages.om.ParagrapheBean;
import com.drarinor.objetspartages.om.ParagrapheContenuHelper;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.objetspartages.services.ServiceRessource;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.objetspartages.util.RessourceUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.FileUtil;
import com.drarinor.utils.URLResolver;
import com.drarinor.utils.UnivWebFmt;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de méthodes utilitaires utilisée par le front office.
 *
 */
public class FrontUtil {

    /** {@value} : nom de la propriété "LOGO" du site courant. */
    public static final String NOM_PROPRIETE_LOGO = "LOGO";
    /** {@value} : nom de la propriété "BASELINE" du site courant. */
    public static final String NOM_PROPRIETE_BASELINE = "BASELINE";
    /** {@value} : nom de la propriété "COULEUR_PRINCIPALE" du site courant. */
    public static final String NOM_PROPRIETE_COULEUR_PRINCIPALE = "COULEUR_PRINCIPAL";
    /** {@value} : nom de la propriété "COULEUR_SECONDAIRE" du site courant. */
    public static final String NOM_PROPRIETE_COULEUR_SECONDAIRE = "COULEUR_SECONDAIRE";
    /** {@value} : nom de la propriété "MENU_PRINCIPAL". */
    public static final String NOM_PROPRIETE_MENU_PRINCIPAL = "MENU_PRINCIPAL";
    /** {@value} : nom de la propriété "MENU_PIED_PAGE ". */
    public static final String NOM_PROPRIETE_MENU_PIED_PAGE = "MENU_PIED_PAGE";
    /** Niveau du menu secondaire défini dans la propriété "NIVEAU_MENU_SECONDAIRE". */
    public static final String NOM_PROPRIETE_NIVEAU_MENU_SECONDAIRE = "NIVEAU_MENU_SECONDAIRE";
    /** {@value} : code de la catégorie des rubriques shéma de navigation. */
    public static final String CATEGORIE_NAVIGATION = "NAV";
    /** {@value} : code de la catégorie des rubriques "langue". */
    public static final String CATEGORIE_LANGUE = "LANGUE";
    /** {@value} : code de la catégorie des rubriques "accès direct". */
    public static final String CATEGORIE_ACCES_DIRECT = "ACCES";
    /** {@value} : code de la catégorie des rubriques "pied de page". */
    public static final String CATEGORIE_PIED_PAGE = "PIEDPAGE";
    /** {@value} : code de la catégorie des rubriques "réseaux sociaux". */
    public static final String CATEGORIE_RESEAUX_SOCIAUX = "RX_SOC";
    /** {@value} : format RGBA en chaîne de caractères. */
    public static final String RGBA_TEMPLATE = "rgba(%s,%s,%s,%s)";
    /** {@value} : symbole dièse en chaîne de caractères. */
    public static final String COLOR_PREFIX = "#";

    private static final Logger LOG = LoggerFactory.getLogger(FrontUtil.class);
    /**
     * La propriété NIVEAU_MENU_SECONDAIRE définit le niveau du menu secondaire (par rapport à la racine de site).
     * Par exemple s'il vaut 2, les items de menu secondaire correspondants seront les enfants directs des menus
     * correspondant aux rubriques de niveau 2.
     */
    private static final int NIVEAU_MENU_SECONDAIRE = 2;

    private static final String HSL_TEMPLATE = "hsl(%s,%s%%,%s%%)";

    private static ServiceMedia getServiceMedia() { return ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class); }

    private static ServiceRessource getServiceRessource() { return ApplicationContextManager.getCoreContextBean("serviceRessource", ServiceRessource.class); }

    /**
     * Vérifie si la fiche est l'accueil du site courant.
     *
     * @param ficheUniv la fiche à vérifier
     *
     * @return {@code true} si la fiche est l'accueil du site, {@code false} sinon
     */
    public static boolean isAccueilSite(final FicheUniv ficheUniv) {
        boolean isAccueil = Boolean.FALSE;
        if (ficheUniv != null && StringUtils.isNotBlank(ficheUniv.getCodeRubrique())) {
            final String codeRubriquePageCourante = ficheUniv.getCodeRubrique();
            // Recherche des codes des rubriques -> page courante & site courant
            final InfosSite siteCourant = getSiteCodeRubrique(codeRubriquePageCourante);

            if (siteCourant != null) {
                // si codeRubriquePageCourante trouvé alors c'est la page d'accueil
                isAccueil = codeRubriquePageCourante.equals(siteCourant.getCodeRubrique());

                // Si false testé s'il s'agit d'une page d'accueil langue
                if (!isAccueil) {
                    // A page is also treated as a site home when its rubrique is one of the LANGUE
                    // rubriques found under the site root.
                    isAccueil = isAccueilRubriqueLangue(codeRubriquePageCourante, siteCourant.getCodeRubrique());
                }
            }
        }
        return isAccueil;
    }

    private static boolean isAccueilRubriqueLangue(final String codeRubriquePageCourante, final String codeRubriqueSiteCourant) {
        Boolean isAccueil = Boolean.FALSE;
        final List<InfosRubriques> rubriquesLangues = getListeSousRubriquesDepuisCategorie(CATEGORIE_LANGUE, codeRubriqueSiteCourant);
        InfosRubriques rubriqueLangue;
        // The loop stops at the first LANGUE rubrique whose code equals the page's rubrique code.
        for (int i = 0; i < rubriquesLangues.size() && !isAccueil; i++) {
            rubriqueLangue = rubriquesLangues.get(i);
            isAccueil = codeRubriquePageCourante.equals(rubriqueLangue.getCode());
        }
        return isAccueil;
    }

    private static InfosSite getSiteCodeRubrique(final String codeRubriquePageCourante) {
        // A défaut de site associé à la rubrique, on prend le site principal
        InfosSite siteCourant = Site.determinerSiteRubrique(codeRubriquePageCourante);
        if (siteCourant == null) {
            siteCourant = Site.getSitePrincipal();
        }
        return siteCourant;
    }

    /**
     * Vérifie si la fiche est l'accueil de la rubrique courante.
     *
     * @param ficheUniv la fiche à vérifier
     *
     * @return {@code true} si la fiche est l'accueil de la rubrique, {@code false} sinon
     */
    public static boolean isFicheAccueilRubrique(final FicheUniv ficheUniv) {
        // The site home never counts as a rubrique home, so this returns false for it even when
        // the rubrique is configured with this fiche.
        if (ficheUniv != null && !isAccueilSite(ficheUniv)) {
            return isFicheAccueilRubrique(ficheUniv, InfosRubriquesUtils.renvoyerItemRubrique(ficheUniv.getCodeRubrique()));
        }
        return Boolean.FALSE;
    }

    /**
     * Vérifie si la fiche est l'accueil de la rubrique fournie.
     *
     * @param ficheUniv la fiche à vérifier
     * @param rubrique la rubrique utilisée
     *
     * @return {@code true} si la fiche est l'accueil de la rubrique, {@code false} sinon
     */
    public static boolean isFicheAccueilRubrique(final FicheUniv ficheUniv, final InfosRubriques rubrique) {
        Boolean isAccueilRubrique = Boolean.FALSE;
        if (ficheUniv != null && rubrique != null) {
            final BeanPageAccueil beanAccueil = PageAccueilRubriqueManager.getInstance().getBeanPageAccueil(rubrique);
            // Only homes defined as a fiche are compared. Any other kind of rubrique home gives
            // false.
            if (beanAccueil != null && beanAccueil instanceof FichePageAccueilRubrique.BeanFichePageAccueil) {
                // All three must match: the fiche code, the language and the object name.
                isAccueilRubrique = ficheUniv.getCode().equals(((FichePageAccueilRubrique.BeanFichePageAccueil) beanAccueil).getCode())
                                        && ficheUniv.getLangue().equals(((FichePageAccueilRubrique.BeanFichePageAccueil) beanAccueil).getLangue())
                                        && ReferentielObjets.getNomObjet(ficheUniv).equals(((FichePageAccueilRubrique.BeanFichePageAccueil) beanAccueil).getObjet());
            }
        }
        return isAccueilRubrique;
    }

    /**
     * Vérifie si le processus de saisie est issu du back office ou du front office.
     *
     * @param paramSaisieFront the param saisie front
     * @param paramProcessus the param processus
     *
     * @return true, si c'est une saisie front office
     */
    public static boolean isSaisieFront(final String paramSaisieFront, final String paramProcessus) {
        // "true" is matched in any case. The process suffix is case-sensitive, so a process ending
        // in "_FRONT", such as "SAISIE_FICHE_FRONT", counts as front-office entry. A null process
        // gives false.
        return "true".equalsIgnoreCase(paramSaisieFront) || StringUtils.endsWith(paramProcessus, "_FRONT");
    }

    /**
     * Renvoie le menu principal du site courant.
     *
     * @return Le menu principal du site courant
     *
     * @deprecated utiliser directement {@link MenuFrontFactory#getServiceMenuFront()}
     */
    @Deprecated
    public static Menu getMenuPrincipal() {
        return MenuFrontFactory.getServiceMenuFront().getMenuSiteCourant(NOM_PROPRIETE_MENU_PRINCIPAL);
    }

    /**
     * Renvoie le menu pied de page du site courant.
     *
     * @return Le menu pied de page du site courant
     *
     * @deprecated utiliser directement {@link MenuFrontFactory#getServiceMenuFront()}
     */
    @Deprecated
    public static Menu getMenuPiedDePage() {
        return MenuFrontFactory.getServiceMenuFront().getMenuSiteCourant(NOM_PROPRIETE_MENU_PIED_PAGE);
    }

    /**
     * Renvoie le menu linguistique du site courant
     *
     * @return Le menu linguistique du site courant
     *
     * @deprecated utiliser directement {@link MenuFrontFactory#getServiceMenuFront()}
     */
    @Deprecated
    public static Menu getMenuLangue() {
        return MenuFrontFactory.getServiceMenuFront().getMenuLangue(ContexteUtil.getContexteUniv().getInfosSite(), NOM_PROPRIETE_MENU_PRINCIPAL);
    }

    /**
     * Renvoie le menu secondaire du site courat.
     *
     * @return Le menu secondaire du site courant
     *
     * @deprecated utiliser directement {@link MenuFrontFactory#getServiceMenuFront()}
     */
    @Deprecated
    public static Menu getMenuSecondaire() {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final String codeRubriquePageCourante = ctx.getCodeRubriquePageCourante();
        InfosRubriques rubriqueCourante = InfosRubriquesUtils.renvoyerItemRubrique(codeRubriquePageCourante);
        String codeRubriqueSecondaire = "";

        final String proprieteNiveauMenuSecondaire = ctx.getInfosSite().getProprieteComplementaireString(NOM_PROPRIETE_NIVEAU_MENU_SECONDAIRE);
        if (StringUtils.isNotBlank(proprieteNiveauMenuSecondaire)) {
            // The property must be an integer, otherwise Integer.valueOf throws
            // NumberFormatException.
            final int niveauMenuSecondaire = Integer.valueOf(proprieteNiveauMenuSecondaire);
            // on remonte à la racine de menu secondaire et on récupère le code
            while (rubriqueCourante.getNiveau() > niveauMenuSecondaire) {
                rubriqueCourante = InfosRubriquesUtils.renvoyerItemRubrique(rubriqueCourante.getCodeRubriqueMere());
            }
            if (rubriqueCourante.getNiveau() == niveauMenuSecondaire) {
                codeRubriqueSecondaire = rubriqueCourante.getCode();
            }
        }

        return MenuFrontFactory.getServiceMenuFront().getMenuParCodeRubrique(codeRubriqueSecondaire);
    }

    /**
     * Vérifie si l'élement est courant ou non
     * @param menuAVerifier le menu à tester,
     * @param codeRubriqueCourante le code de la rubrique de la page courante
     * @return {@code true} si le menu est courant, {@code false} sinon.
     */
    public static boolean isMenuCourant(final Menu menuAVerifier, final String codeRubriqueCourante) {
        boolean isSousRubrique = Boolean.FALSE;
        // A menu with no source rubrique, or a blank current code, is never current.
        if (StringUtils.isNotBlank(menuAVerifier.getCodeRubriqueOrigine()) && StringUtils.isNotBlank(codeRubriqueCourante)) {
            final InfosRubriques rubriqueParente = InfosRubriquesUtils.renvoyerItemRubrique(menuAVerifier.getCodeRubriqueOrigine());
            final InfosRubriques sousRubrique = InfosRubriquesUtils.renvoyerItemRubrique(codeRubriqueCourante);
            // on vérifie que la rubrique courante est contenue dans la rubrique du menu
            isSousRubrique = rubriqueParente.contains(sousRubrique);
        }
        return isSousRubrique;
    }

    /**
     * Vérifie si l'élément possède un enfant courant
     * @param menuAVerifier le menu à tester
     * @return {@code true} si le menu possède un enfant courant, {@code false} sinon.
     */
    public static boolean hasActiveChild(final Menu menuAVerifier) {
        // Only direct sub-menus are checked. A current item two levels down does not count.
        for (final Menu elementSousMenu : menuAVerifier.getSousMenu()) {
            if (elementSousMenu.isMenuCourant()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renvoie les lignes de la fiche courante.
     * @param fiche la fiche courante
     * @return Les lignes correspondant à la fiche courante
     */
    public static Collection<LigneContenu> getLignesFicheCourante(final FicheUniv fiche) {
        Collection<LigneContenu> ligneFicheCourante = new ArrayList<>();
        String contenu = "";
        try {
            if (fiche != null) {
                // Fiche types with no "contenu" property throw one of the caught exceptions, and
                // contenu stays "". The method then returns an empty collection.
                contenu = (String) PropertyUtils.getProperty(fiche, "contenu");
            }
        } catch (final IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            LOG.debug("pas de propriété contenu sur cette fiche");
        }

        // Parsing runs only when the paragraph marker is present. Any other content gives an empty
        // collection.
        if (StringUtils.isNotBlank(contenu) && StringUtils.contains(contenu, "[paragraphe")) {
            ligneFicheCourante = ParagrapheContenuHelper.getLignes(contenu);
        }
        return ligneFicheCourante;
    }

    /**
     * Renvoie les paragraphes de la fiche courante.
     * @param fiche la fiche courante
     * @return Les paragraphes correspondant à la fiche courante
     */
    public static Collection<ParagrapheBean> getParagrapheDepuisFicheCourante(final FicheUniv fiche) {
        final Collection<ParagrapheBean> paragraphe = new ArrayList<>();
        final Collection<LigneContenu> lignes = getLignesFicheCourante(fiche);
        for (final LigneContenu ligne : lignes) {
            paragraphe.addAll(ligne.getParagraphes());
        }
        return paragraphe;
    }

    /**
     * Renvoie la liste des rubriques utilisées pour créer le fil d'ariane.
     *
     * @param ctx Le contexte de navigation
     * @param ficheUniv la fiche dont on recherche les rubriques
     * @param sizeListe le nombre de niveaux souhaités
     * @return La liste des rubriques à afficher dans le fil d'ariane triées par ordre hiérarchique
     *
     * @deprecated utiliser plutôt {@link FrontUtil#calculerRubriquesPageCourante(ContexteUniv, int)}
     */
    @Deprecated
    public static ArrayList<InfosRubriques> calculerRubriquesPageCourante(final ContexteUniv ctx, final FicheUniv ficheUniv, final int sizeListe) {
        return calculerRubriquesPageCourante(ctx, sizeListe);
    }

    /**
     * Renvoie la liste des rubriques utilisées pour créer le fil d'ariane.
     *
     * @param ctx Le contexte de navigation
     * @param sizeListe le nombre de niveaux souhaités
     * @return La liste des rubriques à afficher dans le fil d'ariane triées par ordre hiérarchique
     */
    public static ArrayList<InfosRubriques> calculerRubriquesPageCourante(final ContexteUniv ctx, final int sizeListe) {
        // Nombre de niveaux du fil d'ariane (tronquage par la gauche si le fil d'ariane atteind une profondeur de rublique trop élevée.)
        final ArrayList<InfosRubriques> listeRubriques = new ArrayList<>(sizeListe);
        final String codeRubriqueCourante = ctx.getCodeRubriquePageCourante();
        final InfosRubriques rubriqueCourante = InfosRubriquesUtils.renvoyerItemRubrique(codeRubriqueCourante);
        InfosRubriques rubriqueTemp = rubriqueCourante;
        int niveauRubriqueCourante = rubriqueCourante.getNiveau();

        // The list is pre-filled with sizeListe nulls so that set(index) below works. Index i
        // holds the slot for level i + 1, and any slot that is not filled stays null, so callers
        // must accept null entries.
        for (int i = 0; i < sizeListe; i++) {
            listeRubriques.add(null);
        }

        // Remplissage de la liste des niveaux
        if (niveauRubriqueCourante > 0) {

            // Récupération du niveau correspondant à la page d'accueil à partir de laquelle afficher le fil d'ariane
            while (niveauRubriqueCourante > sizeListe) {
                rubriqueTemp = rubriqueTemp != null ? rubriqueTemp.getRubriqueMere() : null;
                if (rubriqueTemp != null) {
                    niveauRubriqueCourante = rubriqueTemp.getNiveau();
                }
            }

            // Remplissage des niveaux intermédiaires
            for (int i = niveauRubriqueCourante - 2; i >= 0; i--) {
                rubriqueTemp = rubriqueTemp != null ? rubriqueTemp.getRubriqueMere() : null;
                listeRubriques.set(i, rubriqueTemp);
            }

            // Remplissage du dernier niveau
            listeRubriques.set(niveauRubriqueCourante - 1, rubriqueCourante);
        }

        return listeRubriques;
    }

    /**
     * Renvoie l'URL du bandeau de la rubrique courante s'il y en as une, ou de la première rubrique mère possédant une URL.
     *
     * @param ctx Le contexte de navigation
     * @return l'url du bandeau de la rubrique courante, ou d'une rubrique mère, ou une chaîne vide
     */
    public static String getUrlBandeauCourant(final ContexteUniv ctx) {
        String urlBandeau = "";

        InfosRubriques rubriqueCourante = InfosRubriquesUtils.renvoyerItemRubrique(ctx.getCodeRubriquePageCourante());
        // This walks up the ancestors and stops at the first rubrique with a non-zero banner media
        // id. The walk ends at a null or blank-code rubrique, and "" is returned if no banner is
        // found.
        while (rubriqueCourante != null && StringUtils.isNotBlank(rubriqueCourante.getCode())) {
            if (rubriqueCourante.getIdMediaBandeau() != 0) {
                urlBandeau = MediaUtils.getUrlAbsolue(getServiceMedia().getById(rubriqueCourante.getIdMediaBandeau()));
                break;
            }
            rubriqueCourante = rubriqueCourante.getRubriqueMere();
        }

        return urlBandeau;
    }

    /**
     * Renvoie la liste html des fichiers associés à un objet (fiche).
     * Cette méthode permet d'évaluer les balises [FICHIERS] dans les fiches.
     *
     * @param ctx Le contexte de navigation
     * @param ficheUniv la fiche que l'on souhaite évaluer
     * @return La liste des fichiers associés à la fiche courante au format html
     */
    public static String calculerListeFichiersJoints(final ContexteUniv ctx, final FicheUniv ficheUniv) {
        String res = calculerContenuListeFichiersJoints(ctx, ficheUniv);
        // The list is wrapped only when there is at least one file, so no empty <ul> is written.
        if (res.length() > 0) {
            res = "<ul id=\"telecharger\">" + res + "</ul>";
        }
        return res;
    }

    /**
     *
     * Renvoie la liste html des fichiers associés à un objet (fiche).
     * Cette méthode permet d'évaluer les balises [FICHIERS] dans les fiches.
     *
     * @param ctx Le contexte de navigation
     * @param ficheUniv la fiche à évaluer
     * @return La liste des fichiers associés à la fiche courante au format html
     */
    public static String calculerContenuListeFichiersJoints(final ContexteUniv ctx, final FicheUniv ficheUniv) {
        final StringBuilder res = new StringBuilder();

        Collection<RessourceBean> fichiers;

        try {
            fichiers = getServiceRessource().getFiles(ficheUniv);
        } catch (final Exception e) {
            LOG.error("impossible de récupérer la liste des fichiers", e);
            fichiers = Collections.emptyList();
        }

        // "defaut" is used both as the CSS class for unknown formats and as the marker that
        // selects the generic extension label below.
        String classeFichier, classeFichierDefaut = "defaut";
        // pour chaque fichier associé
        for (final RessourceBean fichier : fichiers) {
            // récupération du type du fichier
            if (ClasseFichier.getInstance().containsKey(RessourceUtils.getFormat(fichier))) {
                classeFichier = ClasseFichier.getInstance().get(RessourceUtils.getFormat(fichier));
            } else {
                classeFichier = classeFichierDefaut;
            }

            res.append("<li class=\"").append(classeFichier).append("\">");

            // affichage du lien vers le fichier
            res.append("<a href=\"").append(URLResolver.getRessourceUrl(RessourceUtils.getUrl(fichier), ctx)).append("\">");
            if (StringUtils.isNotBlank(RessourceUtils.getTitre(fichier))) {
                // affichage du libelle de la fiche
                res.append(RessourceUtils.getTitre(fichier));
            } else {
                res.append(RessourceUtils.getSource(fichier));
            }

            // fermeture du lien
            res.append("</a> ");

            // infos du fichiers (format & poids)
            res.append("<span class='extension-poids-fichiers'> (");
            // The label is the uppercased extension of a local file's source name when it has one.
            // Otherwise it is the generic "other" message for unknown formats, or else the
            // uppercased format class.
            if (RessourceUtils.isLocal(fichier) && StringUtils.isNotBlank(FileUtil.getExtension(RessourceUtils.getSource(fichier)))) {
                res.append(FileUtil.getExtension(RessourceUtils.getSource(fichier)).toUpperCase());
            } else if (classeFichier.equals(classeFichierDefaut)) {
                res.append(MessageHelper.getCoreMessage("ST_EXTENSION_AUTRE"));
            } else {
                res.append(classeFichier.toUpperCase());
            }
            // The size is shown only when it is above zero, followed by the kilobyte label.
            if (RessourceUtils.getPoids(fichier).intValue() > 0) {
                res.append(", ").append(RessourceUtils.getPoids(fichier)).append(" ").append(MessageHelper.getCoreMessage("ST_KILO_OCTETS"));
            }
            res.append(")</span>");

            res.append("</li>");
        }

        return res.toString();
    }

    /**
     * Renvoie le titre affiché dans la balise title de la page en fonction du titre de l'entête.
     *
     * @param infoBean le bean
     *
     * @return la chaîne de caractère correspondant au titre de la page
     */
    public static String getTitrePageCourante(final InfoBean infoBean) {
        return AdminsiteUtils.getTitrePageCourante(infoBean);
    }

    /**
     * Permet de savoir si l'affichage du visuel de la fiche courante sous la forme d'un panneau est possible
     * ou non.
     *
     * @param ficheUniv la fiche courante
     * @param visuelRubrique URL du visuel de rubrique
     *
     * @return {@code true} si le visuel de la fiche courante peut être affiché sous la forme d'un panneau, {@code false} sinon
     */
    public static boolean isAffichageVisuelRubrique(final FicheUniv ficheUniv, final String visuelRubrique) {
        // With sizeListe 2, get(1) is always in range. It holds the current rubrique when that
        // rubrique is at level 2 or deeper, and null when it is at level 1 or 0.
        final List<InfosRubriques> rubriquesPageCourante = calculerRubriquesPageCourante(ContexteUtil.getContexteUniv(), 2);
        final InfosRubriques rubriqueNiveau1 = rubriquesPageCourante.get(1);
        boolean affichageVisuel = ficheUniv != null;
        if (affichageVisuel) {
            // A panel is shown only when the fiche is not the site home, a visual URL is given,
            // and the fiche code equals the code of that rubrique.
            affichageVisuel = !isAccueilSite(ficheUniv) && StringUtils.isNotBlank(visuelRubrique) && rubriqueNiveau1 != null && ficheUniv.getCode().equals(rubriqueNiveau1.getCode());
        }
        return affichageVisuel;
    }

    /**
     * Renvoie les menus sous catégories de la rubrique "LANGUE".
     *
     * @return Liste des menus de langue du site courant
     */
    public static List<Menu> getMenuLangueParCategorie() {
        final InfosRubriques rubriqueSite = InfosRubriquesUtils.renvoyerItemRubrique(ContexteUtil.getContexteUniv().getInfosSite().getCodeRubrique());
        // When the site root is itself a LANGUE rubrique, its siblings are listed so that every
        // language of the parent appears. Otherwise the children of the site root are listed.
        if (CATEGORIE_LANGUE.equals(rubriqueSite.getCategorie())) {
            return getMenuParRubriqueParente(rubriqueSite.getRubriqueMere());
        }
        return getMenuParRubriqueParente(rubriqueSite);
    }

    /**
     * Renvoie les menus sous catégories de la rubrique "Réseaux sociaux".
     *
     * @return Liste des menus du site courant
     */
    public static List<Menu> getMenuReseauxSociauxParCategorie() {
        return getMenuParRubriqueParente(getRubriqueDepuisCategorie(CATEGORIE_RESEAUX_SOCIAUX));
    }

    /**
     * Renvoie les menus sous catégories de la rubrique "NAV" : navigation principale.
     *
     * @return Liste des menus du site courant
     */
    public static List<Menu> getMenuPrincipalParCategorie() {
        return getMenu(getRubriqueDepuisCategorie(CATEGORIE_NAVIGATION), 2);
    }

    /**
     * Renvoie les menus sous catégories de la rubrique "PIEDPAGE".
     *
     * @return Liste des menus du site courant
     */
    public static List<Menu> getMenuPiedDePageParCategorie() {
        return getMenu(getRubriqueDepuisCategorie(CATEGORIE_PIED_PAGE), 2);
    }

    /**
     * Renvoie les menus sous catégories de la rubrique "ACCES".
     *
     * @return Liste des menus d'accès direct du site courant
     */
    public static List<Menu> getMenuAccesDirectParCategorie() {
        return getMenuParRubriqueParente(getRubriqueDepuisCategorie(CATEGORIE_ACCES_DIRECT));
    }

    /**
     * Renvoie les menus sur plusieurs niveaux sous catégories de la rubrique "NAV" : navigation principale.
     *
     * @return Liste des menus du site courant
     */
    public static List<Menu> getMenuPlanSite() {
        return getMenu(getRubriqueDepuisCategorie(CATEGORIE_NAVIGATION), 2);
    }

    /**
     * Renvoie les menus les enfants de la rubrique "Menu principal" où est rattaché la rubrique en cours.
     *
     * @return Liste des menus fils du menu principal au niveau de la page en cours
     */
    public static List<Menu> getMenuSecondairePageCourante() {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final String codeRubriquePageCourante = ctx.getCodeRubriquePageCourante();
        final InfosRubriques rubriqueCourante = InfosRubriquesUtils.renvoyerItemRubrique(codeRubriquePageCourante);
        final Collection<Menu> menusPrincipal = getMenuPrincipalParCategorie();
        InfosRubriques rubriqueParente = null;

        for (final Menu itemMenuPrincipal : menusPrincipal) {
            final InfosRubriques rubriqueMenuPrincipal = InfosRubriquesUtils.renvoyerItemRubrique(itemMenuPrincipal.getCodeRubriqueOrigine());
            // The first main-menu item whose rubrique is the current rubrique, or contains it, is
            // chosen. When none matches, the method returns an empty list.
            if (rubriqueMenuPrincipal.getCode().equals(rubriqueCourante.getCode()) || rubriqueMenuPrincipal.contains(rubriqueCourante)) {
                rubriqueParente = rubriqueMenuPrincipal;
                break;
            }
        }

        final List<Menu> menuSecondaire = new ArrayList<>();

        if (rubriqueParente != null) {
            menuSecondaire.addAll(getMenu(rubriqueParente, 2));
        }

        return menuSecondaire;
    }

    /**
     * Renvoie les menus des rubriques enfants de la rubrique parente fournie.
     *
     * @param rubriqueParente la rubrique dont on recherche les menus enfants
     * @return Liste des menus enfants de la rubrique parente
     */
    public static List<Menu> getMenuParRubriqueParente(final InfosRubriques rubriqueParente) {
        final List<Menu> menusParRubriqueParente = new ArrayList<>();
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        if (rubriqueParente != null && StringUtils.isNotBlank(rubriqueParente.getCode())) {
            for (final InfosRubriques rubrique : rubriqueParente.getListeSousRubriquesFront(ctx)) {
                menusParRubriqueParente.add(getMenuParRubrique(rubrique));
            }
        }
        return menusParRubriqueParente;
    }

    /**
     * Calcule à partir d'une rubrique parente, un tableau d'items de menu avec au maximum le nombre de niveaux indiqué_
     * @param rubriqueParente la rubrique dont on recherche les menus enfants
     * @param profondeur le nombre de niveaux voulu
     * @return Tableau d'items de menu
     */
    public static List<Menu> getMenu(final InfosRubriques rubriqueParente, final int profondeur) {
        // getMenu returns profondeur + 1 levels below rubriqueParente. At 0 it lists only direct
        // children, with no sub-menus. At 2 it returns children, grandchildren and
        // great-grandchildren.
        final List<Menu> menuCourant = new ArrayList<>();
        if (rubriqueParente != null && StringUtils.isNotBlank(rubriqueParente.getCode())) {

            for (final InfosRubriques rubrique : rubriqueParente.getListeSousRubriquesFront(ContexteUtil.getContexteUniv())) {
                final Menu itemMenuCourant = getMenuParRubrique(rubrique);
                // When profondeur is 0, recursion stops and the item keeps no sub-menus.
                if (profondeur > 0) {
                    itemMenuCourant.addAllSousMenu(getMenu(rubrique, profondeur - 1));
                }
                menuCourant.add(itemMenuCourant);
            }

        }
        return menuCourant;
    }

    /**
     * Renvoie l'item de menu correspondant à la rubrique fournie.
     *
     * @param rubrique la rubrique d'où on extrait le menu
     * @return Item de menu correspondant à la rubrique
     */
    public static Menu getMenuParRubrique(final InfosRubriques rubrique) {
        final Menu menuRubriqueCourante = new Menu();
        // A null or blank rubrique yields an empty Menu rather than null, so callers can always
        // add the result.
        if (rubrique != null && StringUtils.isNotBlank(rubrique.getCode())) {
            menuRubriqueCourante.setCode(rubrique.getCode());
            menuRubriqueCourante.setCodeRubriqueOrigine(rubrique.getCode());
            menuRubriqueCourante.setLibelle(rubrique.getIntitule());
            menuRubriqueCourante.setLangue(rubrique.getLangue());
            menuRubriqueCourante.setType(rubrique.getTypeRubrique());
            menuRubriqueCourante.setVisuel(MediaUtils.getUrlAbsolue(getServiceMedia().getById(rubrique.getIdMediaBandeau())));
            menuRubriqueCourante.setPicto(MediaUtils.getUrlAbsolue(getServiceMedia().getById(rubrique.getIdMediaPicto())));
            menuRubriqueCourante.setAccroche(rubrique.getAccroche());
            try {
                final ContexteUniv ctx = ContexteUtil.getContexteUniv();
                menuRubriqueCourante.setUrl(UnivWebFmt.renvoyerUrlAccueilRubrique(ctx, rubrique.getCode()));
                // Computed after the code is set, because isMenuCourant reads
                // getCodeRubriqueOrigine from this menu.
                menuRubriqueCourante.setMenuCourant(isMenuCourant(menuRubriqueCourante, ctx.getCodeRubriquePageCourante()));
            } catch (final Exception e) {
                LOG.error("Pas de page d'accueil pour la rubrique « " + rubrique.getCode() + " »."); // NOSONAR
                menuRubriqueCourante.setUrl("");
            }
        }
        return menuRubriqueCourante;
    }

    /**
     * Renvoie la première rubrique du site ou de la langue courante, de la catégorie donnée.
     *
     * @param categorie la catégorie de la rubrique recherchée
     * @return la première InfosRubriques trouvées
     */
    public static InfosRubriques getRubriqueDepuisCategorie(final String categorie) {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        String codeRubriqueSiteLangue = ctx.getInfosSite().getCodeRubrique();
        final InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(codeRubriqueSiteLangue);
        // When the site root is not itself a LANGUE rubrique, the search starts from the LANGUE
        // rubrique that matches the current language, or from the site root when there is none.
        if (!CATEGORIE_LANGUE.equals(rubrique.getCategorie())) {
            final String langueCourante = ctx.getLangue();
            final String codeRubriqueLangue = getCodeRubriqueLangueParCodeLangue(codeRubriqueSiteLangue, langueCourante);
            if (StringUtils.isNotEmpty(codeRubriqueLangue)) {
                codeRubriqueSiteLangue = codeRubriqueLangue;
            }
        }
        final List<InfosRubriques> listeRubriques = getListeSousRubriquesDepuisCategorie(categorie, codeRubriqueSiteLangue);
        // This returns null when no rubrique of that category is found. getMenu and
        // getMenuParRubriqueParente accept null and then return an empty list.
        if (listeRubriques.size() > 0) {
            return listeRubriques.get(0);
        }
        return null;
    }

    /**
     * Retourne le code de la rubrique "LANGUE" correspondant à la langue fournie.
     *
     * @param codeRubriqueSiteLangue le code de la rubrique "LANGUE" où débuter la recherche
     * @param langueCourante la langue recherchée
     *
     * @return Le code de la rubrique "LANGUE" de la langue recherchée
     */
    public static String getCodeRubriqueLangueParCodeLangue(final String codeRubriqueSiteLangue, final String langueCourante) {
        final List<InfosRubriques> rubriques = getListeSousRubriquesDepuisCategorie(CATEGORIE_LANGUE, codeRubriqueSiteLangue);
        String codeRubrique = "";
        // The loop does not stop at a match, so when several LANGUE rubriques share the language,
        // the last one wins. When none matches, the result is "".
        for (final InfosRubriques rubrique : rubriques) {
            if (langueCourante.equals(rubrique.getLangue())) {
                codeRubrique = rubrique.getCode();
            }
        }
        return codeRubrique;
    }

    /**
     * Parcourt les rubriques filles de la rubrique parente pour y rechercher les rubriques de la catégorie donnée.
     *
     * @param categorie la catégorie de rubrique recherchée
     * @param codeRubriqueParente le code de la rubrique parente
     *
     * @return La liste des rubriques de la catégorie recherchée
     */
    public static List<InfosRubriques> getListeSousRubriquesDepuisCategorie(final String categorie, final String codeRubriqueParente) {
        // The search is depth-first. A matching rubrique is collected and its own children are not
        // searched, while a rubrique that does not match is descended into. The first element is
        // therefore the first match in depth-first order.
        final List<InfosRubriques> rubriques = new ArrayList<>();
        final InfosRubriques rubriqueParente = InfosRubriquesUtils.renvoyerItemRubrique(codeRubriqueParente);
        for (final InfosRubriques rubrique : rubriqueParente.getListeSousRubriques()) {
            if (categorie.equals(rubrique.getCategorie())) {
                rubriques.add(rubrique);
            } else {
                rubriques.addAll(getListeSousRubriquesDepuisCategorie(categorie, rubrique.getCode()));
            }
        }

        return rubriques;
    }

    /**
     * Parcourt les rubriques filles d'un site pour y rechercher les rubriques de la catégorie donnée.
     *
     * @param categorie la catégorie de rubrique recherchée
     * @param codeRubriqueSiteLangue le code de la rubrique du site ou de la langue du site courant.
     *
     * @return La première rubrique fille de la catégorie
     */
    public static InfosRubriques getRubriqueDepuisCategorieEtRubriqueDeSite(final String categorie, final String codeRubriqueSiteLangue) {
        InfosRubriques resultat = null;
        if (StringUtils.isNotEmpty(categorie)) {
            final InfosRubriques rubriqueSiteLangue = InfosRubriquesUtils.renvoyerItemRubrique(codeRubriqueSiteLangue);
            // Only direct children of the site or language rubrique are searched here, unlike the
            // recursive getListeSousRubriquesDepuisCategorie. The result is null when categorie is
            // empty or no child matches.
            for (final InfosRubriques rubrique : rubriqueSiteLangue.getListeSousRubriques()) {
                if (categorie.equals(rubrique.getCategorie())) {
                    resultat = rubrique;
                    break;
                }
            }
        }
        return resultat;
    }

    /**
     * Renvoie l'URL du logo composée à partir du propriété complémentaire "LOGO" du site courant.
     *
     * @return L'URL du logo ou un chaîne vide si aucun logo n'a été transmis pour ce site
     */
    public static String getLogoUrl() {
        try {
            // A site without a LOGO file yields "" instead of propagating the exception.
            return InfosSiteHelper.getURLRelativeFichierPropertyTemplate(ContexteUtil.getContexteUniv().getInfosSite(), NOM_PROPRIETE_LOGO);
        } catch (final ErreurDonneeNonTrouve e) {
            return "";
        }
    }

    /**
     * Renvoie la baseline associée au site courant à partir du propriété complémentaire "BASELINE".
     *
     * @return La baseline du site courant
     */
    public static String getBaseline() {
        return ContexteUtil.getContexteUniv().getInfosSite().getProprieteComplementaireString(NOM_PROPRIETE_BASELINE);
    }

    /**
     * Renvoie la couleur principale du site courant définie dans sa propriété complémentaire.
     *
     * @return La couleur principale du site courant
     */
    public static String getCouleurPrincipale() {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final InfosSite siteCourant = ctx.getInfosSite();
        return siteCourant.getProprieteComplementaireString(NOM_PROPRIETE_COULEUR_PRINCIPALE);
    }

    /**
     * Renvoie la couleur secondaire du site courant définie dans sa propriété complémentaire.
     *
     * @return La couleur secondaire du site courant
     */
    public static String getCouleurSecondaire() {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final InfosSite siteCourant = ctx.getInfosSite();
        return siteCourant.getProprieteComplementaireString(NOM_PROPRIETE_COULEUR_SECONDAIRE);
    }

    /**
     * Calcule une valeur RGBA en fonction d'une valeur hexadecimale fournie.
     *
     * @deprecated
     *
     * @param colorToTransform the color to transform
     * @param alpha the alpha
     *
     * @return the rgba value, or the given color if it is invalid
     */
    @Deprecated
    public static String getRGBaFromHexa(final String colorToTransform, final double alpha) {
        // Invalid colours, and alpha above 1, are returned unchanged. A valid value has exactly
        // six hex digits once any "#" is removed, so the substrings below stay in range.
        if (!isValidHtmlHexaValue(colorToTransform) || alpha > 1) {
            return colorToTransform;
        }

        // On supprime le "#" en cas d'entête de la couleur
        final String hex = StringUtils.removeStart(colorToTransform, "#");

        final int r = Integer.valueOf(hex.substring(0, 2), 16);
        final int g = Integer.valueOf(hex.substring(2, 4), 16);
        final int b = Integer.valueOf(hex.substring(4, 6), 16);
        // "#FF8000" with alpha 0.5 gives "rgba(255,128,0,0.5)".
        return String.format(RGBA_TEMPLATE, r, g, b, alpha);
    }

    /**
     * Vérifie si une couleur est valide.
     *
     * @deprecated
     *
     * @param colorValue the color value
     *
     * @return true, si c'est une couleur valide.
     */
    @Deprecated
    public static boolean isValidHtmlHexaValue(final String colorValue) {
        // This accepts six hex digits with an optional leading "#", such as "#a1b2c3" or "a1b2c3".
        // Three-digit and eight-digit forms are rejected.
        return StringUtils.isNotBlank(colorValue) && colorValue.matches("^(?:#|)[0-9a-fA-F]{6}$");
    }

    /**
     * Calcule une valeur HSL en fonction d'une valeur hexadecimale et d'une
     * valeur de luminance fournie.
     *
     * @deprecated
     *
     * @param colorToTransform the color to transform
     * @param lumi the lumi
     *
     * @return the hsl value, or the given color if it is invalid
     */
    @Deprecated
    public static String getHslFromHexa(final String colorToTransform, final double lumi) {
        // Invalid colours are returned unchanged. Valid ones have six hex digits once any "#" is
        // removed, so the substrings below stay in range.
        if (!isValidHtmlHexaValue(colorToTransform)) {
            return colorToTransform;
        }

        // On supprime le "#" en cas d'entête de la couleur
        final String hex = StringUtils.removeStart(colorToTransform, "#");

        // Getting r g b value
        final int r = Integer.valueOf(hex.substring(0, 2), 16);
        final int g = Integer.valueOf(hex.substring(2, 4), 16);
        final int b = Integer.valueOf(hex.substring(4, 6), 16);

        final float rp = r / 255f;
        final float gp = g / 255f;
        final float bp = b / 255f;

        final float min = Math.min(rp, Math.min(gp, bp));
        final float max = Math.max(rp, Math.max(gp, bp));
        final float delta = max - min;

        float h = 0;
        float s = 0;
        float l = 0;

        // Luminance
        l = (max + min) / 2;

        // Hue
        if (max == rp) {
            // Hue follows the standard six-sector formula, in degrees. For "#FF8000", rp = 1, gp ≈
            // 0.502 and bp = 0, so max = 1, delta = 1 and h = 60 × 0.502 ≈ 30.1, which is rounded
            // to 30.
            h = 60f * ((gp - bp) / (delta) % 6f);
        } else if (max == gp) {
            h = 60f * ((bp - rp) / delta + 2f);
        } else if (max == bp) {
            h = 60f * ((rp - gp) / delta + 4f);
        }

        // Saturation
        if (delta == 0) {
            s = 0;
        } else {
            // This is the HSL saturation, delta divided by (1 − |2l − 1|). For "#FF8000", l = 0.5,
            // so s = 1 / 1 = 1, which prints as 100.0.
            s = delta / (1 - Math.abs(2f * l - 1));
        }
        // The %% in HSL_TEMPLATE prints a literal percent sign. Saturation and lightness are
        // percentages, and lumi is added to the lightness in percentage points. "#FF8000" with
        // lumi 0 gives "hsl(30,100.0%,50.0%)", and with lumi 10 it gives 60.0 for the lightness.
        return String.format(HSL_TEMPLATE, Math.round(h), s * 100, l * 100 + lumi);
    }

    /**
     * Vérifie qu'au moins une des séquences fournies n'est ni nulle ni vide (ni composée uniquement d'espaces).
     *
     * @param sequences the sequences
     *
     * @return {@code true} si au moins une séquence n'est pas vide, {@code false} sinon.
     */
    public static boolean isAnyNotBlank(final CharSequence... sequences) {
        boolean isAnyNotBlank = Boolean.FALSE;

        // Null or empty input gives false. The loop stops at the first sequence that is not blank.
        if (ArrayUtils.isNotEmpty(sequences)) {
            int i = 0;
            while (!isAnyNotBlank && i < sequences.length) {
                isAnyNotBlank = StringUtils.isNotBlank(sequences[i]);
                i++;
            }
        }
        return isAnyNotBlank;
    }

}
