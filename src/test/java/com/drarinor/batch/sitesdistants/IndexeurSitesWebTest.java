/*
 * Serves a small website from a JDK HttpServer on a free loopback port and registers it as an
 * external site row with depth 1 and a refusal pattern. It then runs the indexeurSitesWeb job and
 * searches the index for words taken from each page. The finally block deletes the row, removes
 * the site's pages from the index and stops the server, whatever the assertions did.
 */
package com.drarinor.batch.sitesdistants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.scheduling.module.SchedulerManagerHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.batch.Journaux;
import com.drarinor.objetspartages.bean.SiteExterneBean;
import com.drarinor.objetspartages.dao.impl.SiteExterneDAO;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.textsearch.Indexer;
import com.jaldavex.jtf.textsearch.ResultatRecherche;
import com.jaldavex.jtf.textsearch.RechercheTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le script planifié indexeurSitesWeb parcourt les sites de la table SITE, ici servis sur cette
 * machine, et indexe leurs pages.
 */
public class IndexeurSitesWebTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /** Pages : / mène à a.html, refus.html et pdf.pdf ; a.html mène à b.html, hors profondeur. */
    private static final class Pages implements HttpHandler {

        @Override
        public void handle(final HttpExchange echange) throws IOException {
            final String chemin = echange.getRequestURI().getPath();
            final String corps;
            if ("/".equals(chemin)) {
                // The home page holds a script containing the word cache, a link with a fragment,
                // a refused link and a PDF link.
                corps = "<title>Accueil</title><script>var cache;</script><p>Bienvenue</p><a href='a.html#haut'>lien</a> <a href='/refus.html'>lien</a> <a href='pdf.pdf'>lien</a>";
            } else if ("/a.html".equals(chemin)) {
                corps = "<html><head><title>Les concerts</title></head><body>Concerts d'&eacute;t&eacute; <a href='b.html'>lien</a></body></html>";
            } else {
                // Any other path answers with the first character after the slash. For example,
                // /b.html gives "Page b" and /refus.html gives "Page r", and the searches for b
                // and r below check that those pages were not indexed.
                corps = "<p>Page " + chemin.substring(1, 2) + "</p>";
            }
            // Only .pdf paths are typed as PDF. HTML is declared ISO-8859-1 to match the encoding
            // used for the bytes below; the accented words of a.html come from HTML entities.
            echange.getResponseHeaders().set("Content-Type", chemin.endsWith(".pdf") ? "application/pdf" : "text/html; charset=ISO-8859-1");
            final byte[] octets = corps.getBytes(StandardCharsets.ISO_8859_1);
            // The content length sent is that of the encoded bytes, not of the string.
            echange.sendResponseHeaders(200, octets.length);
            try (OutputStream sortie = echange.getResponseBody()) {
                sortie.write(octets);
            }
        }
    }

    @Test
    public void lesPagesDesSitesDistantsSontIndexeesJusquASaProfondeur() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the site URL.
        final HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serveur.createContext("/", new Pages());
        serveur.start();
        final SiteExterneDAO dao = ApplicationContextManager.getCoreContextBean("siteExterneDao", SiteExterneDAO.class);
        final SiteExterneBean site = new SiteExterneBean();
        site.setCode("p9-distant");
        site.setUrl("http://localhost:" + serveur.getAddress().getPort() + "/");
        // Depth 1 follows links from the home page only, so b.html, which only a.html links to, is
        // not fetched.
        site.setNiveauProfondeur(1);
        site.setRegExpRefuse(".*refus.*");
        site.setLangue("0");
        dao.add(site);
        try {
            SchedulerManagerHelper.getSchedulerManager().lancerJob("indexeurSitesWeb");
            // Two pages are indexed: the home page and a.html. The pattern rejects refus.html, and
            // the PDF is not among the indexed pages.
            assertTrue(Journaux.attendre("indexeursitesweb").contains("Site p9-distant : 2 page(s) indexée(s)"));
            final ResultatRecherche accueil = RechercheTest.chercher("bienvenue");
            assertEquals(site.getUrl(), accueil.getUrl());
            assertEquals("p9-distant", accueil.getCodeSite());
            assertEquals("Les concerts", RechercheTest.chercher("d'été").getTitre());
            // Script text is not indexed.
            assertNull(RechercheTest.chercher("cache"));
            assertNull(RechercheTest.chercher("r"));
            assertNull(RechercheTest.chercher("b"));
        } finally {
            dao.delete(site.getIdSite());
            try (Indexer indexer = new Indexer()) {
                indexer.supprimerSite(site.getCode());
            }
            serveur.stop(0);
        }
    }
}
