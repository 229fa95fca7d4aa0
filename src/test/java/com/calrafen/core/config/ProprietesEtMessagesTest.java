/*
 * Checks how core and extension properties and messages are read, and how they are reloaded
 * without a restart: system properties override the files, a conf.dir directory adds an
 * env.properties file, and rewritten files are read again by the PropertyConfigurerManager and
 * MessageLoaderManager reloads. Each test that changes a file or a system property restores it in
 * a finally block and reloads, so later tests see the original values.
 */
package com.calrafen.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrafen.test.ApplicationDeTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Propriétés et messages du core et des extensions, et leur rechargement sans redémarrage.
 */
public class ProprietesEtMessagesTest {

    /**
     * The test extension's directory under the working directory, where its messages.properties
     * file lives.
     */
    private static final File EXTENSION = new File(ApplicationDeTest.REPERTOIRE_TRAVAIL, "essai");

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void lesProprietesSontLues() {
        // The three ways of reading core properties are expected to return the same value.
        assertEquals("CMS", PropertyHelper.getCoreProperty("application.nom"));
        assertEquals("CMS", PropertyConfigurer.getProperty("application.nom"));
        assertEquals("CMS", PropertyConfigurer.getInstance().getProperties().getProperty("application.nom"));
        assertNull(PropertyHelper.getCoreProperty("propriete.absente"));
        // An extension sees its own keys and also the core ones, while the core does not see
        // extension keys.
        assertEquals("valeur de l'extension", PropertyHelper.getProperty("essai", "essai.cle"));
        assertEquals("CMS", PropertyHelper.getProperty("essai", "application.nom"));
        assertNull(PropertyHelper.getCoreProperty("essai.cle"));
    }

    @Test
    public void unePproprieteSystemeRemplaceLaValeur() {
        // A system property with the same name overrides the file value; it is cleared in the
        // finally block so later reads fall back to the file.
        System.setProperty("application.nom", "Autre nom");
        try {
            assertEquals("Autre nom", PropertyHelper.getCoreProperty("application.nom"));
        } finally {
            System.clearProperty("application.nom");
        }
    }

    @Test
    public void leRepertoireDeConfigurationRemplaceLesFichiersEtEstRelu() throws Exception {
        final File conf = new File("target/conf-test").getAbsoluteFile();
        final File fichier = new File(conf, "env.properties");
        FileUtils.writeStringToFile(fichier, "essai.rechargement=1\n", StandardCharsets.UTF_8);
        // conf.dir is set to an absolute path, so the result does not depend on the working
        // directory.
        System.setProperty("conf.dir", conf.getPath());
        try {
            // Reloading the "core" context is what makes the new conf.dir and its env.properties
            // take effect; setting the property alone is not enough.
            PropertyConfigurerManager.reloadByContext("core");
            assertEquals("1", PropertyHelper.getCoreProperty("essai.rechargement"));
            FileUtils.writeStringToFile(fichier, "essai.rechargement=2\n", StandardCharsets.UTF_8);
            // reload() with no context reads the rewritten file too, so the value moves from "1"
            // to "2".
            PropertyConfigurerManager.reload();
            assertEquals("2", PropertyHelper.getCoreProperty("essai.rechargement"));
        } finally {
            System.clearProperty("conf.dir");
            PropertyConfigurerManager.reload();
        }
        // Once conf.dir is cleared and everything is reloaded, the key from env.properties is
        // gone.
        assertNull(PropertyHelper.getCoreProperty("essai.rechargement"));
    }

    @Test
    public void lesProprietesDUneExtensionSontRelues() throws Exception {
        // The file is the copy on the test classpath, so rewriting it changes what the next reload
        // reads.
        final File fichier = new File(DemarrageTestFichiers.CLASSES, "essai.properties");
        final String avant = FileUtils.readFileToString(fichier, StandardCharsets.UTF_8);
        try {
            FileUtils.writeStringToFile(fichier, "essai.cle=nouvelle valeur\n", StandardCharsets.UTF_8);
            // Reloading an unknown context leaves the extension's old value in place; only
            // reloading "essai" picks up the new text.
            PropertyConfigurerManager.reloadByContext("inconnue");
            assertEquals("valeur de l'extension", PropertyHelper.getProperty("essai", "essai.cle"));
            PropertyConfigurerManager.reloadByContext("essai");
            assertEquals("nouvelle valeur", PropertyHelper.getProperty("essai", "essai.cle"));
        } finally {
            // Puts the original text back and reloads "essai", so other tests see the first value
            // again.
            FileUtils.writeStringToFile(fichier, avant, StandardCharsets.UTF_8);
            PropertyConfigurerManager.reloadByContext("essai");
        }
    }

    @Test
    public void lesMessagesSontLusParLangueEtRelus() throws Exception {
        assertEquals("Ko", MessageHelper.getCoreMessage("ST_KILO_OCTETS"));
        // Each locale has its own message: UK gives "KB", while Germany, which has no messages,
        // falls back to the default "Ko".
        assertEquals("KB", MessageHelper.getCoreMessage(Locale.UK, "ST_KILO_OCTETS"));
        assertEquals("Ko", MessageHelper.getCoreMessage(Locale.GERMANY, "ST_KILO_OCTETS"));
        // A missing key comes back as the key itself, not null.
        assertEquals("CLE.ABSENTE", MessageHelper.getCoreMessage("CLE.ABSENTE"));

        final File fichier = new File(EXTENSION, "messages.properties");
        final String avant = FileUtils.readFileToString(fichier, StandardCharsets.UTF_8);
        try {
            assertEquals("Message d'essai", ExtensionHelperEssai.message());
            FileUtils.writeStringToFile(fichier, "ESSAI.MESSAGE=Message relu\n", StandardCharsets.UTF_8);
            // reload() with no context also rereads the extension's messages file.
            MessageLoaderManager.reload();
            assertEquals("Message relu", ExtensionHelperEssai.message());
        } finally {
            FileUtils.writeStringToFile(fichier, avant, StandardCharsets.UTF_8);
            MessageLoaderManager.reloadByContext("essai");
        }
    }

    /** Les fichiers du classpath de test. */
    private static final class DemarrageTestFichiers {

        /**
         * A relative path, resolved against the working directory in which the tests run.
         */
        static final File CLASSES = new File("target/test-classes");
    }

    /** Le message d'essai, lu par l'extension d'essai. */
    private static final class ExtensionHelperEssai {

        static String message() {
            // Reads the message in French through the extension manager, so it shows what the
            // extension has actually loaded.
            return com.calrafen.extension.ExtensionHelper.getExtensionManager().getExtension("essai").getMessage(Locale.FRANCE, "ESSAI.MESSAGE");
        }
    }
}
