package com.drarinor.utils.sql.condition;

/**
 * Une condition d'une clause WHERE.
 */
public interface Condition {

    /**
     * @return la condition en SQL, ses valeurs entre quotes et échappées
     */
    String formaterSQL();
}
