/*
 * Checks that running the scheduled indexeurSiteLocal job indexes the online article under the id
 * of its metatag, so that a search finds it with its title and URL, while the words of the article
 * created with another state give no hit. The application is started once for the class, and each
 * test's articles are removed afterwards through ArticleTest. Searches go through
 * RechercheTest.chercher.
 */
package com.jaldavex.jtf.textsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.scheduling.module.SchedulerManagerHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.batch.Journaux;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.ArticleTest;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.util.MetatagUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le script planifié indexeurSiteLocal indexe les fiches en ligne, que le Searcher trouve alors.
 */
public class IndexeurSiteLocalTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @After
    public void nettoyer() {
        new ArticleTest().nettoyer();
    }

    @Test
    public void lesFichesEnLigneSontIndexeesSousLeurMetadonnee() throws Exception {
        // The [titre;...] tag has to be reduced to its word for "hirondelles" to be found, and the
        // title "Gazette" has to be searchable too.
        ArticleTest.creer("p6index", FicheUniv.ETAT_EN_LIGNE, "Gazette", "<p>Les [titre;hirondelles]</p>");
        ArticleTest.creer("p6brouillon", "0001", "Brouillon", "zeppelin");
        // The metatag is read before the job runs because the hit's id must equal the metatag id,
        // not the article code.
        final MetatagBean meta = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat("0016", "p6index", "0", FicheUniv.ETAT_EN_LIGNE);
        SchedulerManagerHelper.getSchedulerManager().lancerJob("indexeurSiteLocal");
        // Two articles were created but the log must report one, so the article that is not online
        // was left out.
        assertTrue(Journaux.attendre("indexeursitelocal").contains("1 fiche(s) indexée(s)"));
        final ResultatRecherche resultat = RechercheTest.chercher("hirondelles gazette");
        assertEquals(String.valueOf(meta.getId()), resultat.getId());
        assertEquals("Gazette", resultat.getTitre());
        // The expected URL is the lowercased title, then the same code 0016, article code and
        // language 0 used to read the metatag.
        assertEquals("/gazette,0016,p6index,0.kjsp", resultat.getUrl());
        assertNull(RechercheTest.chercher("zeppelin"));
    }
}
