package com.drarinor.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Outils de fichiers.
 */
public final class FileUtil {

    private static final Logger LOG = LoggerFactory.getLogger(FileUtil.class);

    private FileUtil() {
    }

    /**
     * Copie un fichier, en créant les répertoires de la destination, et supprime la source si
     * demandé (le fichier est alors déplacé).
     */
    public static void primitiveCopierFichier(final File source, final File destination, final boolean supprimerSource) throws IOException {
        FileUtils.copyFile(source, destination);
        if (supprimerSource) {
            FileUtils.forceDelete(source);
        }
    }

    /**
     * Comme {@link #primitiveCopierFichier(File, File, boolean)}, une erreur étant journalisée.
     */
    public static void copierFichier(final File source, final File destination, final boolean supprimerSource) {
        try {
            primitiveCopierFichier(source, destination, supprimerSource);
        } catch (final IOException e) {
            LOG.error(String.format("Impossible de copier %s vers %s", source, destination), e);
        }
    }

    /**
     * @return l'extension du nom de fichier, sans le point ; "" quand il n'en a pas
     */
    public static String getExtension(final String nomFichier) {
        return StringUtils.defaultString(FilenameUtils.getExtension(nomFichier));
    }
}
