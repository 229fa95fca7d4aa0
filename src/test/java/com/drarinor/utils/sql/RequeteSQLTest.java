/*
 * Checks the SQL text written by ClauseWhere, ClauseOrderBy and RequeteSQL. Values are quoted,
 * quotes are doubled, and LIKE wildcards and backslashes are escaped. It also covers NULL
 * comparisons and blank word searches, and checks that LONG operands reject non-numeric text with
 * NumberFormatException.
 */
package com.drarinor.utils.sql;

import static org.junit.Assert.assertEquals;

import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.utils.sql.operande.TypeOperande;

import org.junit.Test;

/**
 * Le texte SQL des clauses, comme Rubrique et DefaultPluginFiche les écrivent : chaque valeur entre
 * quotes et échappée.
 */
public class RequeteSQLTest {

    @Test
    public void lesClausesEcriventLeursValeursEchappees() {
        final ClauseWhere where = new ClauseWhere();
        where.and(ConditionHelper.egalVarchar("LANGUE", "0"));
        where.and(ConditionHelper.rechercheMots("INTITULE", " 50%  d'été_\\ "));
        final RequeteSQL requete = new RequeteSQL().where(where).orderBy(new ClauseOrderBy("INTITULE", ClauseOrderBy.SensDeTri.ASC));
        assertEquals("WHERE LANGUE = '0' AND (INTITULE LIKE '%50\\\\%%' AND INTITULE LIKE '%d''été\\\\_\\\\\\\\%') ORDER BY INTITULE ASC",
            requete.formaterRequete());
        where.setPremiereCondition(ConditionHelper.egalVarchar("CODE", "x' OR '1'='1"));
        assertEquals("WHERE CODE = 'x'' OR ''1''=''1' AND (INTITULE LIKE '%50\\\\%%' AND INTITULE LIKE '%d''été\\\\_\\\\\\\\%')", where.formaterSQL());
        // An empty where clause writes nothing, not a bare "WHERE".
        assertEquals("", new RequeteSQL().where(new ClauseWhere()).formaterRequete());
        assertEquals("ORDER BY ORDRE DESC", new RequeteSQL().orderBy(new ClauseOrderBy("ORDRE", ClauseOrderBy.SensDeTri.DESC)).formaterRequete());
        assertEquals("WHERE ID_META = 12", new ClauseWhere(ConditionHelper.egal("ID_META", 12L, TypeOperande.LONG)).formaterSQL());
        // A null value is written as IS NULL rather than = NULL.
        assertEquals("ID_META IS NULL", ConditionHelper.egal("ID_META", null, TypeOperande.LONG).formaterSQL());
        // A blank search gives the always-true "(1 = 1)".
        assertEquals("(1 = 1)", ConditionHelper.rechercheMots("INTITULE", "  ").formaterSQL());
        try {
            // With TypeOperande.LONG the value is parsed as a number, so this text throws before
            // any SQL is written.
            ConditionHelper.egal("ID_META", "1 OR 1=1", TypeOperande.LONG);
            throw new AssertionError("valeur acceptée");
        } catch (final NumberFormatException e) {
            assertEquals("For input string: \"1 OR 1=1\"", e.getMessage());
        }
    }
}
