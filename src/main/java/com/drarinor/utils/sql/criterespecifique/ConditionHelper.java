package com.drarinor.utils.sql.criterespecifique;

import com.drarinor.utils.sql.condition.Condition;
import com.drarinor.utils.sql.operande.TypeOperande;

import org.apache.commons.lang3.StringUtils;

/**
 * Les conditions des clauses WHERE.
 */
public final class ConditionHelper {

    private ConditionHelper() {
    }

    /**
     * @return "colonne = valeur", la valeur écrite selon son type ; "colonne IS NULL" pour null
     */
    public static Condition egal(final String colonne, final Object valeur, final TypeOperande type) {
        return new ConditionSQL(valeur == null ? colonne + " IS NULL" : colonne + " = " + type.formater(valeur));
    }

    /**
     * @return "colonne = 'valeur'"
     */
    public static Condition egalVarchar(final String colonne, final String valeur) {
        return egal(colonne, valeur, TypeOperande.VARCHAR);
    }

    /**
     * @return la colonne contient chacun des mots (séparés par des blancs) :
     * "(colonne LIKE '%mot1%' AND colonne LIKE '%mot2%')" ; toujours vraie sans mot
     */
    public static Condition rechercheMots(final String colonne, final String mots) {
        final StringBuilder sql = new StringBuilder("(");
        for (final String mot : StringUtils.split(StringUtils.defaultString(mots))) {
            final String motLike = mot.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            sql.append(sql.length() > 1 ? " AND " : "").append(colonne).append(" LIKE ").append(TypeOperande.VARCHAR.formater("%" + motLike + "%"));
        }
        return new ConditionSQL(sql.length() > 1 ? sql.append(')').toString() : "(1 = 1)");
    }

    /**
     * Une condition déjà écrite en SQL.
     */
    private static final class ConditionSQL implements Condition {

        private final String sql;

        private ConditionSQL(final String sql) {
            this.sql = sql;
        }

        @Override
        public String formaterSQL() {
            return sql;
        }
    }
}
