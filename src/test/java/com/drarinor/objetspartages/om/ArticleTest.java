/*
 * Checks the article content type against the database. creer adds an ARTICLE row and then saves
 * the metadata built from that article. The metadata service finds it again by object code, code,
 * language and state. The type is also instantiated by name and selected by code, language and
 * state. A RESSOURCE row whose parent code starts with the article id is returned as that
 * article's file. The after-each cleanup removes articles and metadata whose codes start with p6.
 * The file row does not match that pattern, so the test deletes it itself.
 */
package com.drarinor.objetspartages.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.dao.impl.RessourceDAO;
import com.drarinor.objetspartages.services.ServiceRessource;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Collection;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Le type de fiche du programme : ses lignes de la table ARTICLE, sa métadonnée et ses fichiers.
 */
public class ArticleTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /** Supprime les articles de code p6... et leurs métadonnées. */
    @After
    public void nettoyer() {
        final NamedParameterJdbcTemplate jdbc = ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class);
        // Both tables are cleaned because creer writes to both of them.
        jdbc.update("DELETE FROM ARTICLE WHERE CODE LIKE 'p6%'", new MapSqlParameterSource());
        jdbc.update("DELETE FROM METATAG WHERE META_CODE LIKE 'p6%'", new MapSqlParameterSource());
    }

    /**
     * @return l'article ajouté, avec sa métadonnée
     */
    public static Article creer(final String code, final String etat, final String titre, final String contenu) throws Exception {
        // The bean is filled in language "0" and rubrique p6rubrique, with the caller's code,
        // state, title and content.
        final Article article = new Article();
        article.getPersistenceBean().setCode(code);
        article.getPersistenceBean().setLangue("0");
        article.getPersistenceBean().setEtatObjet(etat);
        article.getPersistenceBean().setCodeRubrique("p6rubrique");
        article.getPersistenceBean().setTitre(titre);
        article.getPersistenceBean().setContenu(contenu);
        article.add();
        // The metadata is built only after add, so it can carry the article's id. The assertion on
        // getMetaIdFiche depends on this order.
        MetatagUtils.getMetatagService().save(MetatagUtils.creerMeta(article));
        return article;
    }

    @Test
    public void unArticleSEcritSeSelectionneEtPorteSaMetadonneeEtSesFichiers() throws Exception {
        // Two versions share one code: one in the online state and one in state "0001". Only the
        // online one matches the metadata lookup below.
        final Article article = creer("p6article", FicheUniv.ETAT_EN_LIGNE, "L'été", "[paragraphe]Texte");
        creer("p6article", "0001", "Brouillon", "");
        // "0016" is the article's object code, as ReferentielObjetsTest asserts through
        // getCodeObjet. The metadata copies the article's title and rubrique.
        final MetatagBean meta = MetatagUtils.getMetatagService().getByMetaCodeObjetCodeLangueEtat("0016", "p6article", "0", FicheUniv.ETAT_EN_LIGNE);
        assertEquals(article.getIdFiche(), meta.getMetaIdFiche());
        assertEquals("L'été", meta.getMetaLibelleFiche());
        assertEquals("p6rubrique", meta.getMetaCodeRubrique());

        final FicheUniv fiche = ReferentielObjets.instancierFiche("article");
        // Empty language and state arguments add no filter, so both versions match. Fixing the
        // state to online leaves one.
        assertEquals(2, fiche.selectCodeLangueEtat("p6article", "0", ""));
        assertEquals(1, fiche.selectCodeLangueEtat("p6article", "", FicheUniv.ETAT_EN_LIGNE));
        // nextItem loads the selected row into the fiche. The display label is the title. The
        // content is read as a bean property by name.
        assertTrue(fiche.nextItem());
        assertEquals("L'été", fiche.getLibelleAffichable());
        assertEquals("[paragraphe]Texte", PropertyUtils.getProperty(fiche, "contenu"));
        assertFalse(fiche.nextItem());

        final RessourceDAO ressourceDao = ApplicationContextManager.getCoreContextBean("ressourceDao", RessourceDAO.class);
        final RessourceBean fichier = new RessourceBean();
        // The parent code "<article id>,TYPE=FICHIER_0016,NO=1" ties this row to the article. The
        // assertions check that getFiles(article) returns exactly this row.
        fichier.setCodeParent(article.getIdFiche() + ",TYPE=FICHIER_0016,NO=1");
        fichier.setEtat("1");
        ressourceDao.add(fichier);
        try {
            final Collection<RessourceBean> fichiers = ApplicationContextManager.getCoreContextBean("serviceRessource", ServiceRessource.class).getFiles(article);
            assertEquals(1, fichiers.size());
            assertEquals(fichier.getId(), fichiers.iterator().next().getId());
        } finally {
            // Done in finally, because the after-each pattern does not reach this row.
            ressourceDao.delete(fichier.getId());
        }
    }
}
