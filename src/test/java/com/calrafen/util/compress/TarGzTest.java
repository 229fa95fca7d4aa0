/*
 * Exercises TarGz round trips inside a JUnit temporary folder. It compresses a directory beside
 * itself or into a named archive, compresses single files, and decompresses into a chosen folder
 * or beside the archive. Each case checks file contents, subfolders and the effect of the delete
 * flags.
 */
package com.calrafen.util.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compression d'un dossier ou de fichiers en .tar.gz et décompression, noms et dossiers gardés.
 */
public class TarGzTest {

    /**
     * A new temporary folder for each test, removed afterwards, so archives written beside the
     * inputs do not carry over between tests.
     */
    @Rule
    public TemporaryFolder dossier = new TemporaryFolder();

    private static String lire(final File fichier) throws Exception {
        return FileUtils.readFileToString(fichier, StandardCharsets.UTF_8);
    }

    @Test
    public void unDossierCompresseSeDecompresseALIdentique() throws Exception {
        final File site = dossier.newFolder("in", "site");
        FileUtils.writeStringToFile(new File(site, "a.txt"), "A", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(site, "sous/b.txt"), "B", StandardCharsets.UTF_8);
        // The one-argument form writes site.tar.gz in the parent folder and leaves the two entries
        // of site, a.txt and sous, in place.
        TarGz.compress(site);
        final File archive = new File(site.getParentFile(), "site.tar.gz");
        assertEquals(2, site.list().length);

        final File sortie = dossier.newFolder("out");
        TarGz.decompress(archive, sortie, false);
        assertEquals("A", lire(new File(sortie, "a.txt")));
        assertEquals("B", lire(new File(sortie, "sous/b.txt")));
        final String[] voisins = site.getParentFile().list();
        Arrays.sort(voisins);
        // After decompressing elsewhere with false, the archive is still beside the folder.
        assertEquals("[site, site.tar.gz]", Arrays.toString(voisins));

        final File nomme = new File(dossier.getRoot(), "sauvegarde.tar.gz");
        TarGz.compress(site, nomme, true, false);
        // Without a target folder the archive is extracted beside itself under the folder name
        // site, and true deletes the archive afterwards, as the last assertion shows.
        TarGz.decompress(nomme, true);
        assertEquals("B", lire(new File(dossier.getRoot(), "site/sous/b.txt")));
        assertFalse(nomme.exists());
    }

    @Test
    public void desFichiersCompressesGardentLeurChemin() throws Exception {
        final File fichier = new File(dossier.newFolder("in", "site"), "a.txt");
        FileUtils.writeStringToFile(fichier, "A", StandardCharsets.UTF_8);
        final File archive = new File(dossier.getRoot(), "fichiers.tar.gz");
        // With true, the source file is deleted once it is archived.
        TarGz.compressFiles(Collections.singletonList(fichier), archive, true);
        assertFalse(fichier.exists());
        final File sortie = dossier.newFolder("out");
        TarGz.decompress(archive, sortie, false);
        // The entry keeps the path of fichier, so the file is read back under sortie followed by
        // that same path.
        assertEquals("A", lire(new File(sortie, fichier.getPath())));
    }
}
