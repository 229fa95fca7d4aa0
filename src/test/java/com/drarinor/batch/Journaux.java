package com.drarinor.batch;

import com.calrafen.core.webapp.WebAppUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * Lecture, dans les tests, des journaux que LogReport écrit dans logs/ du répertoire de travail.
 */
public final class Journaux {

    private Journaux() {
    }

    /**
     * @return le premier journal de ce nom terminé (ligne FIN) dans les 30 secondes, ou ""
     */
    public static String attendre(final String nom) throws IOException, InterruptedException {
        for (int i = 0; i < 300; i++) {
            final File[] fichiers = new File(WebAppUtil.getRepertoireTravail(), "logs").listFiles();
            for (final File fichier : fichiers == null ? new File[0] : fichiers) {
                final String texte = FileUtils.readFileToString(fichier, StandardCharsets.UTF_8);
                if (fichier.getName().startsWith(nom + "_") && texte.contains("FIN ")) {
                    return texte;
                }
            }
            Thread.sleep(100);
        }
        return "";
    }
}
