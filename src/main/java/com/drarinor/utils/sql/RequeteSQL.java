package com.drarinor.utils.sql;

import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;

/**
 * Les clauses d'une requête de sélection, écrites à la suite du SELECT ... FROM table.
 */
public class RequeteSQL {

    private ClauseWhere where;

    private ClauseOrderBy orderBy;

    public RequeteSQL where(final ClauseWhere clauseWhere) {
        this.where = clauseWhere;
        return this;
    }

    public RequeteSQL orderBy(final ClauseOrderBy clauseOrderBy) {
        this.orderBy = clauseOrderBy;
        return this;
    }

    /**
     * @return "WHERE ... ORDER BY ...", sans les clauses absentes ou vides
     */
    public String formaterRequete() {
        final String sqlWhere = where == null ? "" : where.formaterSQL();
        final String sqlOrderBy = orderBy == null ? "" : orderBy.formaterSQL();
        return sqlWhere.isEmpty() || sqlOrderBy.isEmpty() ? sqlWhere + sqlOrderBy : sqlWhere + " " + sqlOrderBy;
    }
}
