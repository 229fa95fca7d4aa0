package com.calrafen.core.webapp;

import com.calrafen.core.config.PropertyConfigurer;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Chemins de l'application web : sa racine sur le disque (propriété système server.html_path), le
 * répertoire de configuration (propriété système conf.dir), le répertoire de travail (propriété
 * application.repertoire_travail, créé s'il manque) qui contient les extensions et les fichiers des
 * sites.
 */
public final class WebAppUtil {

    public static final String SERVER_HTML_PATH = "server.html_path";

    public static final String CONF_DIR = "conf.dir";

    public static final String REPERTOIRE_TRAVAIL = "application.repertoire_travail";

    public static final String RELATIF_FICHIERS_SITES = "/fichiers_sites/";

    private WebAppUtil() {
    }

    /**
     * @return le répertoire de configuration, ou null
     */
    public static String getConfDir() {
        return System.getProperty(CONF_DIR);
    }

    /**
     * @return la racine de l'application web sur le disque, sans séparateur final ("" si inconnue)
     */
    public static String getAbsolutePath() {
        return StringUtils.removeEnd(StringUtils.defaultString(System.getProperty(SERVER_HTML_PATH)), File.separator);
    }

    /**
     * @return le répertoire WEB-INF de l'application, avec un séparateur final ("" si inconnu)
     */
    public static String getWebInfPath() {
        if (StringUtils.isEmpty(getAbsolutePath())) {
            return "";
        }
        return getAbsolutePath() + File.separator + "WEB-INF" + File.separator;
    }

    /**
     * @return le répertoire de travail, créé s'il manque, sans séparateur final
     */
    public static String getRepertoireTravail() {
        final File repertoire = new File(StringUtils.defaultIfEmpty(PropertyConfigurer.getProperty(REPERTOIRE_TRAVAIL), "work")).getAbsoluteFile();
        if (!repertoire.exists()) {
            repertoire.mkdirs();
        }
        return repertoire.getPath();
    }

    public static String getAbsoluteExtensionsPath() {
        return getRepertoireTravail() + File.separator + "extensions";
    }

    public static String getExtensionWebInfPath(final String idExtension) {
        return getAbsoluteExtensionsPath() + File.separator + idExtension + File.separator + "WEB-INF" + File.separator;
    }

    public static String getExtensionClassPath(final String idExtension) {
        return getExtensionWebInfPath(idExtension) + "classes";
    }

    public static String getExtensionLibPath(final String idExtension) {
        return getExtensionWebInfPath(idExtension) + "lib";
    }

    /**
     * @return l'url, relative à l'application, des fichiers des sites, avec un "/" final
     */
    public static String getRelatifFichiersSitesPath() {
        return RELATIF_FICHIERS_SITES;
    }

    /**
     * @return le répertoire des fichiers des sites, sans séparateur final
     */
    public static String getAbsoluteFichiersSitesPath() {
        return getRepertoireTravail() + File.separator + "sites";
    }
}
