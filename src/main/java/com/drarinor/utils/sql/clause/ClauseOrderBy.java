package com.drarinor.utils.sql.clause;

/**
 * Une clause ORDER BY sur une colonne.
 */
public class ClauseOrderBy {

    /**
     * Le sens du tri.
     */
    public enum SensDeTri {
        ASC, DESC
    }

    private final String colonne;

    private final SensDeTri sens;

    public ClauseOrderBy(final String colonne, final SensDeTri sens) {
        this.colonne = colonne;
        this.sens = sens;
    }

    /**
     * @return "ORDER BY colonne ASC|DESC"
     */
    public String formaterSQL() {
        return "ORDER BY " + colonne + " " + sens.name();
    }
}
