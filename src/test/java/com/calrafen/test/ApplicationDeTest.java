/*
 * Builds and starts the root Spring web context once per test JVM, for every test that calls
 * demarrer. The first call recreates a working directory and an application copy under target, and
 * points two system properties at them. It then loads /WEB-INF/applicationContext.xml through
 * ContextLoader over a MockServletContext rooted on the copy. Later calls return the cached
 * context.
 */
package com.calrafen.test;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Démarre, une fois par JVM de test, le contexte racine comme le démarre l'application : le
 * ContextLoader de Spring sur une copie de l'application web de src/main/webapp, à laquelle s'ajoute
 * l'extension d'essai, avec un répertoire de travail de test.
 */
public final class ApplicationDeTest {

    public static final File REPERTOIRE_TRAVAIL = new File("target/travail-test").getAbsoluteFile();

    public static final File APPLICATION = new File("target/webapp-test").getAbsoluteFile();

    private static WebApplicationContext contexte;

    private static MockServletContext servletContext;

    private ApplicationDeTest() {
    }

    /**
     * Synchronized so that two concurrent first calls cannot both copy the directories and create
     * two contexts. If initialization throws, contexte stays null and the next call redoes the
     * whole setup.
     */
    public static synchronized WebApplicationContext demarrer() {
        if (contexte == null) {
            try {
                FileUtils.deleteDirectory(REPERTOIRE_TRAVAIL);
                FileUtils.copyDirectory(new File("src/test/resources/travail"), REPERTOIRE_TRAVAIL);
                FileUtils.deleteDirectory(APPLICATION);
                FileUtils.copyDirectory(new File("src/main/webapp"), APPLICATION);
                // Copied over the main webapp, so files from the test resources replace files of
                // the same name.
                FileUtils.copyDirectory(new File("src/test/resources/webapp"), APPLICATION);
            } catch (final IOException e) {
                throw new IllegalStateException(e);
            }
            // Set before the context is created, so both properties are already present while it
            // starts.
            System.setProperty("server.html_path", APPLICATION.getPath());
            System.setProperty("application.repertoire_travail", REPERTOIRE_TRAVAIL.getPath());
            servletContext = new MockServletContext("file:" + APPLICATION.getPath(), new DefaultResourceLoader());
            servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "/WEB-INF/applicationContext.xml");
            contexte = new ContextLoader().initWebApplicationContext(servletContext);
        }
        return contexte;
    }

    /**
     * Calls demarrer first, so the servlet context is never returned before it exists.
     */
    public static MockServletContext getServletContext() {
        demarrer();
        return servletContext;
    }
}
