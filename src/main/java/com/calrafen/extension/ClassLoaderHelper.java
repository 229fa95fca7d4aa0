package com.calrafen.extension;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

/**
 * Ajout des classes et des jars d'une extension au chargeur de classes de l'application.
 */
public final class ClassLoaderHelper {

    private ClassLoaderHelper() {
    }

    /**
     * Ajoute à urls les fichiers du répertoire (et de ses sous-répertoires) dont le nom finit par
     * l'extension donnée.
     */
    public static void addRessource(final File repertoire, final String extension, final List<URL> urls) throws MalformedURLException {
        final File[] fichiers = repertoire.listFiles();
        if (fichiers == null) {
            return;
        }
        for (final File fichier : fichiers) {
            if (fichier.isDirectory()) {
                addRessource(fichier, extension, urls);
            } else if (fichier.getName().endsWith("." + extension)) {
                urls.add(fichier.toURI().toURL());
            }
        }
    }

    /**
     * Ajoute l'url au chargeur de classes : par sa méthode addURL publique quand il en a une (celui du
     * conteneur web), sinon par la méthode protégée de URLClassLoader.
     */
    public static void addURLToClassLoader(final URLClassLoader chargeur, final URL url) throws Exception {
        Method addUrl;
        try {
            addUrl = chargeur.getClass().getMethod("addURL", URL.class);
        } catch (final NoSuchMethodException e) {
            addUrl = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            addUrl.setAccessible(true);
        }
        addUrl.invoke(chargeur, url);
    }
}
