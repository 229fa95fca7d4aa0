/*
 * Computes the value rewrites needed to import a batch of exported fiches that share one module
 * and one object type. Id, code and metatag search patterns go into three BeanReference objects,
 * with extra code patterns for structure and annuaire types. Keys are reserved on the fiche table
 * and on METATAG. Each bean is then mapped onto a FicheUniv, and when the select on its code,
 * language and state finds a row, its id, code and metatag id get new values and the processor is
 * told. Media, ressource and rubrique-publication beans gathered from all fiches go to their own
 * ServiceBeanReference implementations.
 */
package com.ixtevo.usinesite.reference.impl;

import com.jaldavex.jtf.database.JDBCUtils;
import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ModuleReferenceHelper;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.ixtevo.usinesite.utils.UASOmHelper;
import com.calrafen.extension.module.bean.FicheBeanExport;
import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.bean.RubriquepublicationBean;
import com.drarinor.objetspartages.om.AbstractOm;
import com.drarinor.objetspartages.om.AnnuaireModele;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.om.StructureModele;
import com.drarinor.utils.ContexteDao;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class FicheServiceBeanReference implements ServiceBeanReference {

    /**
     * Each pattern is a search expression whose %1$s placeholder takes an old value. Quoted
     * key/value forms match JSON-style text, and several use regular-expression syntax such as
     * groups and escaped brackets.
     */
    protected static final String ID_META_ON_CONTENT = "\"id_meta\":\"%1$s\"";

    protected static final String ID_METATAG_ON_META = "\"id_metatag\":\"%1$s\"";

    protected static final String CODE_ON_RUB_PUB = "\"code_fiche_orig\":\"%1$s\"";

    /**
     * Matches a code that sits after ",CODE=" inside a quoted value. ID_ON_CODEPARENT instead
     * matches a value at the start of a quoted string that is followed by ",TYPE=".
     */
    protected static final String CODE_ON_CODEPARENT = ",CODE=%1$s\"";

    protected static final String CODE_ON_FICHEUNIV = "\"code\":\"%1$s\"";

    protected static final String ID_ON_META_ID_FICHE = "\"meta_id_fiche\":\"%1$s\"";

    protected static final String CODE_ON_META_CODE = "\"meta_code\":\"%1$s\"";

    protected static final String CODE_RATTACHEMENT_ON_META_CODE_RATTACHEMENT = "\"meta_code_rattachement\":\"%1$s\"";

    protected static final String ID_ON_CODEPARENT = "\"%1$s,TYPE=";

    protected static final String CODE_RATTACHEMENT_ON_CONTENT = "\"(code_rattachement|code_structure)\":\"%1$s\"";

    /**
     * Matches the code anywhere in a semicolon-separated list: alone, first, last or between other
     * entries.
     */
    protected static final String CODE_RATTACHEMENT_AUTRES_ON_CONTENT = "\"code_rattachement_autres\":\"(.*;)?%1$s(;.*)?\"";

    /**
     * The code must be followed by #, &, ;, ] or [, so a longer code that shares the same prefix
     * does not match.
     */
    protected static final String CODE_RATTACHEMENT_ON_TOOLBOX = "(codeRattachement|CODE_RATTACHEMENT)=%1$s(#|&|;|\\]|\\[)";

    protected static final String ANNUAIRE_ON_TOOLBOX = "\\[mailto\\]email=annuaire;%1$s\\[\\/mailto\\]";

    /**
     * The map keys identify each fiche by its code and language.
     */
    @Override
    public Collection<BeanReference> check(final Map<String, ? extends Serializable> beansOrig, final ReferenceProcessor processor)
    throws ErreurReferenceException {
        Collection<BeanReference> referencesToUpdate = new ArrayList<>();
        // The first value fixes the module, the object type and the table for the whole batch. An
        // empty map makes next() throw NoSuchElementException.
        FicheBeanExport<?> ficheBean = (FicheBeanExport) beansOrig.values().iterator().next();
        Collection<String> moduleToSearch = Collections.singletonList(ficheBean.getIdModule());

        BeanReference referencesById = new BeanReference();
        referencesById.addModulesBySearchString(ID_ON_CODEPARENT, moduleToSearch);
        referencesById.addModulesBySearchString(ID_ON_META_ID_FICHE, moduleToSearch);

        BeanReference referencesByCode = new BeanReference();
        referencesByCode.addModulesBySearchString(CODE_ON_FICHEUNIV, moduleToSearch);
        referencesByCode.addModulesBySearchString(CODE_ON_CODEPARENT, moduleToSearch);
        referencesByCode.addModulesBySearchString(CODE_ON_RUB_PUB, moduleToSearch);
        referencesByCode.addModulesBySearchString(CODE_ON_META_CODE, moduleToSearch);

        BeanReference beanRefMetatag = new BeanReference();
        // Metatag patterns get an empty module list, unlike the id and code patterns, which are
        // limited to moduleToSearch.
        beanRefMetatag.addModulesBySearchString(ID_METATAG_ON_META, Collections.emptyList());
        beanRefMetatag.addModulesBySearchString(ID_META_ON_CONTENT, Collections.emptyList());

        // A new instance is created only to test its type. The structure and annuaire checks are
        // independent, so one type may add patterns from both.
        if (ReferentielObjets.instancierFiche(ficheBean.getTypeObjet()) instanceof StructureModele) {
            referencesByCode.addModulesBySearchString(CODE_RATTACHEMENT_ON_META_CODE_RATTACHEMENT, Collections.emptyList());
            referencesByCode.addModulesBySearchString(CODE_RATTACHEMENT_ON_CONTENT, Collections.emptyList());
            referencesByCode.addModulesBySearchString(CODE_RATTACHEMENT_AUTRES_ON_CONTENT, Collections.emptyList());
            referencesByCode.addModulesBySearchString(CODE_RATTACHEMENT_ON_TOOLBOX, Collections.emptyList());
        }
        if (ReferentielObjets.instancierFiche(ficheBean.getTypeObjet()) instanceof AnnuaireModele) {
            referencesByCode.addModulesBySearchString(ANNUAIRE_ON_TOOLBOX, Collections.emptyList());
        }

        // Both references are handed over with the fiche's module id before any old-to-new values
        // are added to them.
        ModuleReferenceHelper.addAllModules(ficheBean.getIdModule(), referencesById, referencesByCode);

        Long maxIdFiche;
        Long maxIdMeta;
        // Get the fiche table name from fiche bean type
        String nomTableSql = ReferentielObjets.getNomTableSql(ReferentielObjets.getCodeObjet(ficheBean.getTypeObjet()));
        try {
            try (ContexteDao ctxUtils = new ContexteDao()) {
                // The key count is passed for both tables. The returned value is then used as the
                // highest id and counted down once per bean: 3 beans and a returned 120 give 120,
                // 119 and 118, in iteration order.
                maxIdFiche = JDBCUtils.getNextAutoIncrement(ctxUtils.getConnection(), nomTableSql, beansOrig.keySet().size());
                maxIdMeta = JDBCUtils.getNextAutoIncrement(ctxUtils.getConnection(), "METATAG", beansOrig.keySet().size());
            }
        } catch (Exception e) {
            // Any failure here, including one raised while closing the ContexteDao, is wrapped so
            // callers only see ErreurReferenceException.
            throw new ErreurReferenceException("Une erreur est survenue lors de la réservation des clés primaires.", e);
        }

        Map<String, MediaBean> medias = new HashMap<>();
        Map<String, RessourceBean> ressources = new HashMap<>();
        Map<String, RubriquepublicationBean> rubPubs = new HashMap<>();

        for (String objetCodeLangue : beansOrig.keySet()) {
            // ficheBean is reassigned on each pass, so after the loop it holds the last bean
            // visited, and the media search strings later use that bean.
            ficheBean = (FicheBeanExport) beansOrig.get(objetCodeLangue);

            // A new ContexteDao is opened for each bean and closed at the end of that pass by
            // try-with-resources.
            try (ContexteDao ctx = new ContexteDao()) {
                // Map the exported bean onto a fiche
                FicheUniv ficheUniv = updateFicheUnivValues(ficheBean);
                ficheUniv.setCtx(ctx);
                // Check select code and language
                if (ficheUniv.selectCodeLangueEtat(ficheUniv.getCode(), ficheUniv.getLangue(), ficheUniv.getEtatObjet()) > 0) {
                    //We update the id
                    referencesById.addNewValueByOldValue(ficheUniv.getIdFiche().toString(), Long.toString(maxIdFiche));
                    // The "id" and "id_<table>" patterns are added only once a row matches. For a
                    // table FOO the second pattern becomes "id_foo":"%1$s".
                    referencesById.addModulesBySearchString("\"id\":\"%1$s\"", moduleToSearch);
                    referencesById.addModulesBySearchString("\"id_" + nomTableSql.toLowerCase() + "\":\"" + S1 + "\"", moduleToSearch);
                    // Inline tags of the form [id-fiche]foo;%1$s[/id-fiche] or [foo;%1$s] join the
                    // code patterns with an empty module list. Each tag may end with an optional
                    // semicolon plus one character.
                    referencesByCode.addModulesBySearchString("\\[id-fiche\\]" + nomTableSql.toLowerCase() + ";" + S1 + "(;.)?\\[\\/id-fiche\\]", Collections.emptyList());
                    referencesByCode.addModulesBySearchString("\\[" + nomTableSql.toLowerCase() + ";" + S1 + "(;.)?\\]", Collections.emptyList());
                    referencesByCode.addNewValueByOldValue(ficheUniv.getCode(), String.valueOf(System.nanoTime()));
                    //We compute metatag
                    beanRefMetatag.addNewValueByOldValue(String.valueOf(ficheBean.getMetatag().getId()), String.valueOf(maxIdMeta));
                    // We send result to processor if present
                    if (processor != null) {
                        // When a processor is given, it receives, in this order: the fiche code,
                        // the old metatag code, the object type, the new metatag id and the old
                        // metatag id.
                        processor.process(
                                ficheUniv.getCode(),
                                ficheBean.getMetatag().getMetaCode(),
                                ficheBean.getTypeObjet(),
                                maxIdMeta,
                                ficheBean.getMetatag().getId());
                    }
                }
                // We add all data for other treatment on them
                if (MapUtils.isNotEmpty(ficheBean.getMedias())) {
                    // A key from a later fiche overwrites the same key from an earlier one, so
                    // each media is passed on once.
                    medias.putAll(ficheBean.getMedias());
                }
                if (CollectionUtils.isNotEmpty(ficheBean.getRessources())) {
                    Map<String, RessourceBean> map = new HashMap<>();
                    for (RessourceBean res : ficheBean.getRessources()) {
                        // Ressources are keyed by their id string to fit the Map form that check
                        // takes. A repeated id keeps the last bean.
                        map.put(res.getId().toString(), res);
                    }
                    ressources.putAll(map);
                }
                if (CollectionUtils.isNotEmpty(ficheBean.getRubriquespublication())) {
                    Map<String, RubriquepublicationBean> map = new HashMap<>();
                    for (RubriquepublicationBean res : ficheBean.getRubriquespublication()) {
                        // Rubriques de publication are keyed by their id string. A duplicate
                        // across fiches keeps the last one.
                        map.put(res.getIdRubriquepublication().toString(), res);
                    }
                    rubPubs.putAll(map);
                }
                // Continue with next clé primaire
                maxIdFiche--;
                // Both counters go down for every bean, whether or not a row matched, so unmatched
                // beans still use up one reserved id each.
                maxIdMeta--;
            } catch (Exception e) {
                // Any exception from the mapping, the select or the processor stops the batch. The
                // context is closed before the exception is wrapped.
                throw new ErreurReferenceException("erreur lors du calcul des références", e);
            }
        }
        // The returned list holds, in order: id references, code references, then ressource,
        // media, metatag and rubrique-publication references.
        referencesToUpdate.add(referencesById);
        referencesToUpdate.add(referencesByCode);

        // Some ressources references
        Collection<BeanReference> referencesByResources = checkExternalReferences(new RessourceServiceBeanReference(), ressources, "\"id_ressource\":\"%1$s\"", moduleToSearch, processor);
        referencesToUpdate.addAll(referencesByResources);

        // Some media references
        MediaServiceBeanReference mediaServiceBeanRef = new MediaServiceBeanReference();
        // This must run before the media check. It adds patterns for the media-id properties of
        // the last fiche visited to the same BeanReference that check later fills and returns.
        mediaServiceBeanRef.addSearchStringForBean(ficheBean, moduleToSearch);
        // An empty search string means checkExternalReferences adds no extra pattern to the media
        // references.
        Collection<BeanReference> referencesByMedia = checkExternalReferences(mediaServiceBeanRef, medias, StringUtils.EMPTY, Collections.emptyList(), processor);
        referencesToUpdate.addAll(referencesByMedia);

        // Metatag reference
        referencesToUpdate.add(beanRefMetatag);

        // Search references to rubriquePublication
        Collection<BeanReference> referencesByRubPub = checkExternalReferences(new RubriquePublicationServiceBeanReference(), rubPubs, "\"id_rubriquepublication\":\"%1$s\"", moduleToSearch, processor);
        referencesToUpdate.addAll(referencesByRubPub);

        return referencesToUpdate;
    }


    private <T extends AbstractPersistenceBean> FicheUniv updateFicheUnivValues(final FicheBeanExport<?> beanAMapper) throws
    IllegalAccessException, InvocationTargetException {
        // Builds a fresh FicheUniv of the bean's object type and runs init() before the values are
        // copied in.
        FicheUniv ficheUniv = ReferentielObjets.instancierFiche(beanAMapper.getTypeObjet());
        ficheUniv.init();
        // For an AbstractOm, the exported bean replaces the persistence bean after a cast to the
        // class of the current one. A bean of another class throws ClassCastException.
        if (ficheUniv instanceof AbstractOm) {
            AbstractOm<T, ?> fiche = (AbstractOm<T, ?>) ficheUniv;
            Class<T> clazz = (Class<T>) fiche.getPersistenceBean().getClass();
            fiche.setPersistenceBean(clazz.cast(beanAMapper.getBean()));
        }
        // Simple legacy case
        else {
            // Other fiche types instead get the exported bean's properties copied over by
            // UASOmHelper.
            UASOmHelper.copyProperties(ficheUniv, beanAMapper.getBean());
        }
        return ficheUniv;
    }

    private Collection<BeanReference> checkExternalReferences(final ServiceBeanReference serviceToCheck, final Map<String, ? extends Serializable> beanstoCheck, final String searchString, final Collection<String> moduleToSearch, final ReferenceProcessor processor) throws
    ErreurReferenceException {
        // The delegate's references come back unchanged, except that a non-blank searchString is
        // added to each of them with moduleToSearch. A blank searchString adds nothing.
        Collection<BeanReference> references = serviceToCheck.check(beanstoCheck, processor);
        if (StringUtils.isNotBlank(searchString)) {
            for (BeanReference beanRef : references) {
                beanRef.addModulesBySearchString(searchString, moduleToSearch);
            }
        }
        return references;
    }
}
