/*
 * Exercises two fiche plugins against the FICHEESSAI table, whose rows are tied to a parent
 * through a metatag id. Each test builds MetatagBean instances with fixed ids through meta. It
 * then drives the plugin's add, read, duplicate, synchronise and delete calls in that order,
 * reading results back through titres as label/state strings. The application and the table are
 * started once before all tests. After each test, nettoyer deletes the rows whose code starts with
 * p6 and runs the article cleanup, so no rows carry over between tests.
 */
package com.calrafen.extension.module.plugin.objetspartages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.extension.module.plugin.objetspartages.om.ObjetPluginContenu;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.Article;
import com.drarinor.objetspartages.om.ArticleTest;
import com.drarinor.objetspartages.om.FicheEssai;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les sous-objets d'une fiche (table FICHEESSAI, liés par ID_META) que lisent, ajoutent, dupliquent et
 * suppriment les plugins de fiche ; ceux de PluginFicheObjet ont leur métadonnée.
 */
public class PluginFicheTest {

    /**
     * Fully qualified class name given to setObjets and to the add, duplicate, synchronise and
     * delete calls as the sub-object type they handle.
     */
    private static final String CLASSE = FicheEssai.class.getName();

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        FicheEssai.creerTable();
    }

    @After
    public void nettoyer() {
        // Every row these tests create has a code beginning with p6, so this LIKE pattern removes
        // them and leaves other rows of the table alone.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM FICHEESSAI WHERE CODE LIKE 'p6%'", new MapSqlParameterSource());
        new ArticleTest().nettoyer();
    }

    private static MetatagBean meta(final long id) {
        final MetatagBean meta = new MetatagBean();
        meta.setId(id);
        return meta;
    }

    /**
     * Reads the plugin's sub-objects for the given metatag and turns each into label/state, e.g.
     * A/0001, so one list comparison checks content, order and state; the cast expects every
     * object read to be a FicheEssai.
     */
    private static List<String> titres(final IPluginFiche plugin, final MetatagBean meta) throws Exception {
        final List<String> titres = new ArrayList<>();
        for (final ObjetPluginContenu<?, ?> objet : plugin.lireObjets(null, meta, "")) {
            titres.add(((FicheEssai) objet).getLibelleAffichable() + "/" + ((FicheEssai) objet).getEtatObjet());
        }
        return titres;
    }

    @Test
    public void leGreffonParDefautAjouteLitDupliqueEtSupprimeLesSousObjets() throws Exception {
        final DefaultPluginFiche plugin = new DefaultPluginFiche();
        plugin.setObjets(Collections.singletonList(CLASSE));
        final MetatagBean meta = meta(960001L);
        final MetatagBean copie = meta(960002L);
        // The null between the two fiches is passed on purpose; the next assertion expects only A
        // and B back, so the null entry is skipped when adding.
        plugin.ajouterObjets(null, meta, Arrays.<ObjetPluginContenu>asList(FicheEssai.creer("p6a", "A"), null, FicheEssai.creer("p6b", "B")), "");
        assertEquals(Arrays.asList("A/0001", "B/0001"), titres(plugin, meta));
        // Copies the sub-objects of the original metatag id onto the copy before the original is
        // deleted, so the last assertion shows the copy outlives the delete.
        plugin.dupliquerObjets(null, copie, meta.getId(), CLASSE);
        plugin.supprimerObjets(null, meta, "");
        assertTrue(titres(plugin, meta).isEmpty());
        assertEquals(Arrays.asList("A/0001", "B/0001"), titres(plugin, copie));
    }

    @Test
    public void lesSousFichesDuGreffonDeFichesObjetsOntLeurMetadonneeEtSuiventLaFiche() throws Exception {
        final PluginFicheObjet plugin = new PluginFicheObjet();
        plugin.setObjets(Collections.singletonList(CLASSE));
        final MetatagBean meta = meta(960003L);
        meta.setMetaSourceImport("import");
        final Article fiche = new Article();
        fiche.getPersistenceBean().setLangue("1");
        fiche.getPersistenceBean().setEtatObjet(FicheUniv.ETAT_EN_LIGNE);
        fiche.getPersistenceBean().setCodeRubrique("p6rubrique");
        final ServiceMetatag service = MetatagUtils.getMetatagService();

        // Adding through this plugin also saves a metatag for the sub-fiche, found here by code
        // p6c with language 0 and state 0001, carrying the fiche label and the parent's import
        // source.
        plugin.ajouterObjets(fiche, meta, Arrays.<ObjetPluginContenu>asList(FicheEssai.creer("p6c", "C")), CLASSE);
        final MetatagBean sousMeta = service.getByMetaCodeObjetCodeLangueEtat("9901", "p6c", "0", "0001");
        assertEquals("C", sousMeta.getMetaLibelleFiche());
        assertEquals("import", sousMeta.getMetaSourceImport());

        // Synchronising makes the sub-fiche follow its parent: read back, its state is 0003, and
        // its metatag moves to the parent's language 1 and online state, keeping the same id and
        // taking the parent's rubric code.
        plugin.synchroniserObjets(fiche, meta, CLASSE);
        assertEquals(Arrays.asList("C/0003"), titres(plugin, meta));
        assertNull(service.getByMetaCodeObjetCodeLangueEtat("9901", "p6c", "0", "0001"));
        final MetatagBean suivie = service.getByMetaCodeObjetCodeLangueEtat("9901", "p6c", "1", FicheUniv.ETAT_EN_LIGNE);
        assertEquals(sousMeta.getId(), suivie.getId());
        assertEquals("p6rubrique", suivie.getMetaCodeRubrique());
        assertEquals("import", suivie.getMetaSourceImport());

        // Deleting through this plugin removes both the sub-fiche rows and their followed metatag.
        plugin.supprimerObjets(fiche, meta, CLASSE);
        assertTrue(titres(plugin, meta).isEmpty());
        assertNull(service.getByMetaCodeObjetCodeLangueEtat("9901", "p6c", "1", FicheUniv.ETAT_EN_LIGNE));
    }
}
