package com.drarinor.utils.sql.clause;

import com.drarinor.utils.sql.condition.Condition;

import java.util.ArrayList;
import java.util.List;

/**
 * Une clause WHERE : des conditions liées par AND.
 */
public class ClauseWhere {

    private final List<Condition> conditions = new ArrayList<>();

    public ClauseWhere() {
    }

    public ClauseWhere(final Condition premiereCondition) {
        setPremiereCondition(premiereCondition);
    }

    /**
     * Met la condition en tête de la clause, à la place de la première s'il y en a une.
     */
    public void setPremiereCondition(final Condition condition) {
        if (conditions.isEmpty()) {
            conditions.add(condition);
        } else {
            conditions.set(0, condition);
        }
    }

    /**
     * Ajoute une condition ; sur une clause vide, elle devient la première.
     */
    public ClauseWhere and(final Condition condition) {
        conditions.add(condition);
        return this;
    }

    /**
     * @return "WHERE condition1 AND condition2 ...", "" sans condition
     */
    public String formaterSQL() {
        final StringBuilder sql = new StringBuilder();
        for (final Condition condition : conditions) {
            sql.append(sql.length() == 0 ? "WHERE " : " AND ").append(condition.formaterSQL());
        }
        return sql.toString();
    }
}
