/*
 * Runs a minimal business object over the RESSOURCE table from end to end. Rows are added, each
 * through a fresh object. A separate reader then selects them with a WHERE and ORDER BY clause and
 * walks the result with nextItem. A third object reads, updates and deletes one row by its id.
 * Every row added here has a CODE_PARENT starting with omTest, and the after-each cleanup deletes
 * those rows by that pattern, so rows don't pile up between tests.
 */
package com.drarinor.objetspartages.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.dao.impl.RessourceDAO;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.exception.ErreurBeanNonTrouve;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Un objet métier sur la table RESSOURCE : sélection par les clauses SQL, parcours, lecture et
 * écriture.
 */
public class AbstractOmTest {

    /** Un objet métier d'essai ; il crée lui-même son bean et son DAO. */
    public static class OmRessource extends AbstractOm<RessourceBean, RessourceDAO> {
    }

    @BeforeClass
    public static void demarrer() {
        // Starts the test application once per class, before any object or context bean is used.
        ApplicationDeTest.demarrer();
    }

    @After
    public void nettoyer() {
        // The pattern matches both the quoted code and the backslash code used below. The cleanup
        // runs after every test, including a failed one.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM RESSOURCE WHERE CODE_PARENT LIKE 'omTest%'", new MapSqlParameterSource());
    }

    private static OmRessource ajouter(final String codeParent, final int ordre) throws Exception {
        // Each call adds one row in state "1" with the given parent code and order. The object is
        // returned so that the caller can read the id that add stored in its bean.
        final OmRessource om = new OmRessource();
        om.getPersistenceBean().setCodeParent(codeParent);
        om.getPersistenceBean().setEtat("1");
        om.getPersistenceBean().setOrdre(ordre);
        om.add();
        return om;
    }

    @Test
    public void lObjetMetierSelectionneParcourtEtEcritSesLignes() throws Exception {
        // Keeps the id of the order-2 row, which must come first under the descending sort below.
        final long id = ajouter("omTest'1", 2).getPersistenceBean().getId();
        ajouter("omTest'1", 1);
        // The quote in one code and the backslash in the other check that the condition helpers
        // escape these characters. Each condition must match only its own rows.
        ajouter("omTest\\2", 3);
        final OmRessource lecteur = new OmRessource();
        final ClauseWhere where = new ClauseWhere(ConditionHelper.egalVarchar("CODE_PARENT", "omTest'1"));
        // select returns the row count. Two rows carry omTest'1, and ORDRE DESC puts the row with
        // order 2 (id) ahead of the row with order 1.
        assertEquals(2, lecteur.select(new RequeteSQL().where(where).orderBy(new ClauseOrderBy("ORDRE", ClauseOrderBy.SensDeTri.DESC)).formaterRequete()));
        assertTrue(lecteur.nextItem());
        assertEquals(id, lecteur.getPersistenceBean().getId().longValue());
        assertTrue(lecteur.nextItem());
        assertFalse(lecteur.nextItem());
        // select also takes a bare WHERE string. rechercheMots finds only the one backslash row.
        assertEquals(1, lecteur.select(new ClauseWhere(ConditionHelper.rechercheMots("CODE_PARENT", "omTest\\2")).formaterSQL()));

        final OmRessource om = new OmRessource();
        // Only the id is set, and retrieve loads the rest of the row from it. The second retrieve
        // proves that update wrote the new state.
        om.getPersistenceBean().setId(id);
        om.retrieve();
        om.getPersistenceBean().setEtat("2");
        om.update();
        om.retrieve();
        assertEquals("2", om.getPersistenceBean().getEtat());
        om.delete();
        // After delete, retrieve must throw ErreurBeanNonTrouve, and the message must end with the
        // deleted id.
        try {
            om.retrieve();
            fail("ligne supprimée relue");
        } catch (final ErreurBeanNonTrouve e) {
            assertTrue(e.getMessage().endsWith("Aucune ligne d'id " + id));
        }
    }
}
