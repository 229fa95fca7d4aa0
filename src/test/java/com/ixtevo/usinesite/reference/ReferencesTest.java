/*
 * Tests the bean-reference services that compute new ids and codes for exported beans and their
 * linked objects. The test instance plays two roles. It is registered as the singleton
 * p12References to serve as the ModuleReference for module p12, and it is passed to check as the
 * ReferenceProcessor, which records every process call in appels. Every row it creates has a code,
 * url or parent starting with p12, and the after-hook deletes those rows table by table before
 * removing the singleton. An article export with a metatag, media, resource and section
 * publication is checked first, then section, encadré and plugin exports, each through its own
 * service.
 */
package com.ixtevo.usinesite.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrafen.extension.module.DefaultModuleImpl;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.bean.EncadreBeanExport;
import com.calrafen.extension.module.bean.FicheBeanExport;
import com.calrafen.extension.module.bean.PluginFicheBeanExport;
import com.calrafen.extension.module.bean.RubriqueBeanExport;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.ArticleBean;
import com.drarinor.objetspartages.bean.EncadreBean;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.bean.RubriquepublicationBean;
import com.drarinor.objetspartages.om.Article;
import com.drarinor.objetspartages.om.ArticleTest;
import com.drarinor.objetspartages.om.FicheEssai;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.utils.ContexteDao;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les services de références du contexte. Le test est aussi le processeur et la référence de module
 * (les codes du module p12 sont cherchés dans le module "autre").
 */
public class ReferencesTest implements ReferenceProcessor, ModuleReference {

    /**
     * The test application's bean factory, kept so that each test can register the p12References
     * singleton and the cleanup can destroy it.
     */
    private static DefaultListableBeanFactory fabrique;

    /**
     * JUnit 4 creates a new instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Object> appels = new ArrayList<>();

    @BeforeClass
    public static void demarrer() {
        fabrique = (DefaultListableBeanFactory) ApplicationDeTest.demarrer().getAutowireCapableBeanFactory();
        // The FicheEssai table is needed for the plugin export at the end of the test.
        FicheEssai.creerTable();
    }

    @After
    public void nettoyer() {
        final NamedParameterJdbcTemplate jdbc = ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate");
        // Each entry is TABLE.COLUMN and the table name is the part before the dot; for example
        // MEDIA.URL gives DELETE FROM MEDIA WHERE MEDIA.URL LIKE 'p12%', which removes p12.jpg.
        for (final String colonne : Arrays.asList("ARTICLE.CODE", "RUBRIQUE.CODE", "ENCADRE.CODE", "FICHEESSAI.CODE", "METATAG.META_CODE", "MEDIA.URL",
            "RESSOURCE.CODE_PARENT", "RUBRIQUEPUBLICATION.CODE_FICHE_ORIG")) {
            jdbc.getJdbcOperations().update("DELETE FROM " + colonne.split("\\.")[0] + " WHERE " + colonne + " LIKE 'p12%'");
        }
        // The singleton is destroyed only when present, so a test that failed before registering
        // it does not break the cleanup.
        if (fabrique.containsSingleton("p12References")) {
            fabrique.destroySingleton("p12References");
        }
    }

    @Override
    public void preProcess(final String newVal, final String oldVal) {
    }

    @Override
    public void process(final String objetReference, final String idReference, final String newVal, final Long tsModif, final Long tsModifCur) {
        // Appends the five arguments flat, in the order received; the test later compares the
        // whole list, so one call adds five entries.
        appels.addAll(Arrays.<Object>asList(objetReference, idReference, newVal, tsModif, tsModifCur));
    }

    @Override
    public void postProcess(final String... active) {
    }

    @Override
    public void init() {
    }

    @Override
    public Collection<IModule> getModules() {
        // Declares the single module p12, the same id the export carries.
        final DefaultModuleImpl module = new DefaultModuleImpl();
        module.setId("p12");
        return Collections.<IModule>singletonList(module);
    }

    @Override
    public Map<String, Collection<String>> getModulesBySearchStringForCode() {
        // A search string with a %1$s placeholder; codes of module p12 are looked up in module
        // "autre".
        return Collections.<String, Collection<String>>singletonMap("\"ref\":\"%1$s\"", Collections.singletonList("autre"));
    }

    @Override
    public Map<String, Collection<String>> getModulesBySearchStringForId() {
        return Collections.emptyMap();
    }

    /**
     * Wraps one export under its key in a one-entry map and copies the returned references into a
     * list so they can be read by index.
     */
    private List<BeanReference> check(final String service, final String cle, final Serializable export) throws Exception {
        return new ArrayList<>(ApplicationContextManager.getCoreContextBean(service, ServiceBeanReference.class).check(Collections.singletonMap(cle, export), this));
    }

    @SuppressWarnings("unchecked")
    private static <T> T ajouter(final String dao, final T ligne) {
        ApplicationContextManager.getCoreContextBean(dao, AbstractCommonDAO.class).add(ligne);
        return ligne;
    }

    /**
     * Compares both sides as strings, so Long and int ids match on text.
     */
    private static Map<String, String> valeurs(final Object ancienne, final Object nouvelle) {
        return Collections.singletonMap(ancienne.toString(), nouvelle.toString());
    }

    @Test
    public void lesBeansExportesEtLeursObjetsLiesOntDeNouveauxIdsEtCodes() throws Exception {
        fabrique.registerSingleton("p12References", this);
        final Article article = ArticleTest.creer("p12article", "0003", "A", "");
        final FicheBeanExport<ArticleBean> export = new FicheBeanExport<>();
        export.setBean(article.getPersistenceBean());
        export.setIdModule("p12");
        export.setTypeObjet("article");
        // The metatag of the article just created; its id is the base of the expected new metatag
        // id.
        export.setMetatag(MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat("0016", "p12article", "0", "0003"));
        final MediaBean media = new MediaBean();
        media.setUrl("p12.jpg");
        media.setIsMutualise("0");
        ajouter("mediaDao", media);
        final Map<String, MediaBean> medias = new HashMap<>();
        medias.put(media.getId().toString(), media);
        // The same media under a second key; only 999999999 shows up in the expected media
        // mapping, with media id + 2 as its new value.
        medias.put("999999999", media);
        export.setMedias(medias);
        final RessourceBean ressource = new RessourceBean();
        ressource.setCodeParent("p12");
        export.setRessources(Collections.singletonList(ajouter("ressourceDao", ressource)));
        final RubriquepublicationBean rubPub = new RubriquepublicationBean();
        rubPub.setCodeFicheOrig("p12");
        export.setRubriquespublication(Collections.singletonList(ajouter("rubriquepublicationDao", rubPub)));
        final Long idMeta = export.getMetatag().getId();

        List<BeanReference> refs = check("ficheServiceBeanReference", "p12article/0", export);
        // Six references, in this order: article id, article code, resource, media, metatag and
        // section publication.
        assertEquals(6, refs.size());
        // The new article id is the old one plus 1; for example 120 becomes 121.
        assertEquals(valeurs(article.getIdFiche(), article.getIdFiche() + 1), refs.get(0).getNewValueByOldValue());
        assertEquals(Collections.singletonList("p12"), refs.get(0).getModulesBySearchString().get("\"id_article\":\"%1$s\""));
        // The new code is only checked to be all digits.
        assertTrue(refs.get(1).getNewValueByOldValue().get("p12article").matches("\\d+"));
        assertEquals(Collections.singletonList("autre"), refs.get(1).getModulesBySearchString().get("\"ref\":\"%1$s\""));
        // The resource id maps to 0, and so does the section publication id in the last reference.
        assertEquals(valeurs(ressource.getId(), 0), refs.get(2).getNewValueByOldValue());
        assertEquals(valeurs(999999999, media.getId() + 2), refs.get(3).getNewValueByOldValue());
        assertEquals(valeurs(idMeta, idMeta + 1), refs.get(4).getNewValueByOldValue());
        assertEquals(valeurs(rubPub.getId(), 0), refs.get(5).getNewValueByOldValue());
        // A single process call is expected, with its arguments in the order received: code, code,
        // type, new metatag id, old metatag id.
        assertEquals(Arrays.<Object>asList("p12article", "p12article", "article", idMeta + 1, idMeta), appels);

        final RubriqueBean rubrique = new RubriqueBean();
        rubrique.setCode("p12rubrique");
        ajouter("rubriqueDao", rubrique);
        // The RubriqueBeanExport carries no bean; the section is found by the code used as key,
        // and its id maps to 0.
        refs = check("rubriqueServiceBeanReference", "p12rubrique", new RubriqueBeanExport());
        assertTrue(refs.get(0).getNewValueByOldValue().get("p12rubrique").matches("\\d+"));
        assertEquals(valeurs(rubrique.getIdRubrique(), 0), refs.get(1).getNewValueByOldValue());

        final EncadreBean encadre = new EncadreBean();
        encadre.setCode("p12encadre");
        ajouter("encadreDao", encadre);
        refs = check("encadreServiceBeanReference", "p12encadre", new EncadreBeanExport());
        assertEquals(valeurs(encadre.getId(), 0), refs.get(0).getNewValueByOldValue());

        final FicheEssai sousObjet = FicheEssai.creer("p12sous", "S");
        // try-with-resources closes the DAO context once the row is added.
        try (ContexteDao ctx = new ContexteDao()) {
            sousObjet.setCtx(ctx);
            sousObjet.add();
        }
        final PluginFicheBeanExport<FicheEssai.Ligne> exportPlugin = new PluginFicheBeanExport<>();
        exportPlugin.setBean(sousObjet.getPersistenceBean());
        exportPlugin.setClasseObjet(FicheEssai.class.getName());
        // The plugin export goes under key "1", and the new object id is the old one plus 1.
        refs = check("pluginFicheServiceBeanReference", "1", exportPlugin);
        assertEquals(valeurs(sousObjet.getIdObjet(), sousObjet.getIdObjet() + 1), refs.get(0).getNewValueByOldValue());
        // An empty export map gives no references.
        assertTrue(ApplicationContextManager.getCoreContextBean("pluginFicheServiceBeanReference", ServiceBeanReference.class)
            .check(Collections.<String, Serializable>emptyMap(), this).isEmpty());
    }
}
