package com.drarinor.utils.sql.operande;

/**
 * Le type d'une valeur écrite dans une requête SQL, qui dit comment l'écrire.
 */
public enum TypeOperande {

    /**
     * Une chaîne, entre quotes, ses quotes doublées et ses antislashs échappés.
     */
    VARCHAR {
        @Override
        public String formater(final Object valeur) {
            return "'" + String.valueOf(valeur).replace("\\", "\\\\").replace("'", "''").replace("\0", "\\0") + "'";
        }
    },

    /**
     * Un entier : une valeur qui n'en est pas un est refusée (NumberFormatException).
     */
    LONG {
        @Override
        public String formater(final Object valeur) {
            return Long.valueOf(String.valueOf(valeur).trim()).toString();
        }
    };

    /**
     * @param valeur la valeur, non null
     * @return la valeur écrite en SQL
     */
    public abstract String formater(Object valeur);
}
