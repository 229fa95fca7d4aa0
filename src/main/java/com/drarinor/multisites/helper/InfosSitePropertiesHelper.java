package com.drarinor.multisites.helper;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Lecture et écriture des sites en propriétés : chaque réglage du site de code X est la propriété
 * "site.X." suivie du nom du réglage ({@link FinNomProprieteSite}) ; ses autres propriétés "site.X.*"
 * sont ses propriétés complémentaires.
 */
public final class InfosSitePropertiesHelper {

    /** Le séparateur des actions d'une liste d'actions. */
    public static final char SEPARATEUR_ACTIONS = ';';

    private InfosSitePropertiesHelper() {
    }

    /**
     * @param actions les numéros d'action séparés par des ";" (ou des ","), par exemple "1;3"
     * @return les numéros, triés ; ce qui n'est pas un nombre est ignoré
     */
    public static SortedSet<Integer> transformerActionsStringEnListe(final String actions) {
        final SortedSet<Integer> liste = new TreeSet<>();
        for (final String action : StringUtils.split(StringUtils.defaultString(actions), ";,")) {
            final String numero = action.trim();
            if (StringUtils.isNumeric(numero)) {
                liste.add(Integer.valueOf(numero));
            }
        }
        return liste;
    }

    /**
     * @return les numéros d'action séparés par des ";"
     */
    public static String transformerListeActionsEnString(final Collection<Integer> actions) {
        return StringUtils.join(actions, SEPARATEUR_ACTIONS);
    }

    /**
     * Les noms des réglages d'un site, à la fin de ses clés "site.&lt;code&gt;.&lt;nom&gt;".
     */
    public enum FinNomProprieteSite {
        ID("id"),
        INTITULE("intitule"),
        HOST("host"),
        HTTPS_HOST("https_host"),
        ALIAS("alias"),
        PORT("port"),
        HTTPS_PORT("https_port"),
        SSL_MODE("ssl_mode"),
        BO_SSL_MODE("bo.ssl_mode"),
        HTTP_ACTIONS("http_actions"),
        HTTPS_ACTIONS("https_actions"),
        RUBRIQUE("rubrique"),
        REECRITURE_RUBRIQUE_MODE("reecriture_rubrique_mode"),
        REECRITURE_RUBRIQUE_MIN("reecriture_rubrique_min"),
        REECRITURE_RUBRIQUE_MAX("reecriture_rubrique_max"),
        URL_ACCUEIL("url_accueil"),
        RESTRICTION("restriction"),
        SSO("sso"),
        JSP_FO("jsp_fo"),
        CODE_TEMPLATE("code_template"),
        ACTIF("actif"),
        CODE_CREATEUR("code_createur"),
        DATE_CREATION("date_creation"),
        CODE_DERNIER_MODIFICATEUR("code_dernier_modificateur"),
        DATE_DERNIERE_MODIFICATION("date_derniere_modification"),
        HISTORIQUE("historique");

        private final String nom;

        FinNomProprieteSite(final String nom) {
            this.nom = nom;
        }

        public String getNom() {
            return nom;
        }

        /**
         * @param fin la fin d'une clé "site.&lt;code&gt;.&lt;fin&gt;"
         * @return vrai quand c'est un réglage du site, faux pour une propriété complémentaire
         */
        public static boolean isProprieteSite(final String fin) {
            for (final FinNomProprieteSite propriete : values()) {
                if (propriete.nom.equals(fin)) {
                    return true;
                }
            }
            return false;
        }
    }
}
