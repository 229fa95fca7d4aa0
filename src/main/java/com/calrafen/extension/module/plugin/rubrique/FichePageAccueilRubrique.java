package com.calrafen.extension.module.plugin.rubrique;

import org.apache.commons.lang3.StringUtils;

/**
 * Les rubriques dont la page d'accueil est une fiche : le type de rubrique {@link #TYPE_RUBRIQUE},
 * dont la page d'accueil s'écrit "&lt;code de la fiche&gt;,LANGUE=&lt;langue&gt;,TYPE=&lt;nom de
 * l'objet&gt;" (la langue de la rubrique quand LANGUE manque).
 */
public final class FichePageAccueilRubrique {

    /** Le type des rubriques dont la page d'accueil est une fiche. */
    public static final String TYPE_RUBRIQUE = "0001";

    private FichePageAccueilRubrique() {
    }

    /**
     * @param codeRubrique le code de la rubrique
     * @param langueRubrique la langue de la rubrique
     * @param pageAccueil la page d'accueil de la rubrique
     * @return la fiche d'accueil, ou null quand la page d'accueil n'en donne pas le code et l'objet
     */
    public static BeanFichePageAccueil lireBeanPageAccueil(final String codeRubrique, final String langueRubrique, final String pageAccueil) {
        final String[] valeurs = StringUtils.split(StringUtils.defaultString(pageAccueil), ',');
        String langue = langueRubrique;
        String objet = "";
        for (int i = 1; i < valeurs.length; i++) {
            final String cle = StringUtils.substringBefore(valeurs[i], "=").trim();
            final String valeur = StringUtils.substringAfter(valeurs[i], "=").trim();
            if ("LANGUE".equals(cle)) {
                langue = valeur;
            } else if ("TYPE".equals(cle)) {
                objet = valeur;
            }
        }
        if (valeurs.length == 0 || StringUtils.isBlank(valeurs[0]) || objet.isEmpty()) {
            return null;
        }
        return new BeanFichePageAccueil(codeRubrique, valeurs[0].trim(), StringUtils.defaultString(langue), objet);
    }

    /**
     * La fiche d'accueil d'une rubrique : son code, sa langue et le nom de son objet.
     */
    public static class BeanFichePageAccueil extends BeanPageAccueil {

        private static final long serialVersionUID = 1L;

        private final String code;

        private final String langue;

        private final String objet;

        public BeanFichePageAccueil(final String codeRubrique, final String code, final String langue, final String objet) {
            super(codeRubrique);
            this.code = code;
            this.langue = langue;
            this.objet = objet;
        }

        public String getCode() {
            return code;
        }

        public String getLangue() {
            return langue;
        }

        /**
         * @return le nom de l'objet de la fiche ("article"...)
         */
        public String getObjet() {
            return objet;
        }
    }
}
