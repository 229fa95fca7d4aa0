/*
 * Runs against the started web application at BaseDeTest.getUrl and sends HTTP requests to the
 * registered servlets and filters, checking status codes, content types and response bodies. Tests
 * that need data insert rows through BaseDeTest's JdbcTemplate and delete them in finally blocks,
 * so the database is left as it was. ouvrir sends a request and lire reads a successful body.
 */
package com.calrafen.core.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.BaseDeTest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Le démarrage complet dans Jetty : les servlets et les filtres qu'enregistre ContextLoaderListener
 * répondent à leurs urls.
 */
public class ServletsEtFiltresIT {

    /**
     * Calling getResponseCode sends the request at once and reads the status; HttpURLConnection
     * does not throw here for 4xx or 5xx, so callers can assert on any status.
     */
    private static HttpURLConnection ouvrir(final String chemin) throws Exception {
        final HttpURLConnection connexion = (HttpURLConnection) new URL(BaseDeTest.getUrl(chemin)).openConnection();
        connexion.getResponseCode();
        return connexion;
    }

    /**
     * getInputStream throws an IOException for statuses of 400 and above, so this is used only on
     * successful responses; error bodies are read through getErrorStream.
     */
    private static String lire(final HttpURLConnection connexion) throws Exception {
        try (InputStream corps = connexion.getInputStream()) {
            return IOUtils.toString(corps, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void chaqueServletRepondASonUrl() throws Exception {
        // Many of these urls point at resources that do not exist, so a 4xx is accepted; the path
        // is passed as the assertion message so a failure names the url.
        for (final String chemin : new String[] {"/", "/p8-absente.kjsp", "/servlet/com.jaldavex.jtf.core.SG", "/fichiers_sites/p8/absent.png",
            "/servlet/com.calrafen.pdf.PDFServlet", "/servlet/com.drarinor.collaboratif.utils.LectureFichiergw", "/medias/p8-absent.png",
            "/servlet/com.drarinor.utils.FileReaderServlet", "/servlet/com.drarinor.utils.LectureImageToolbox",
            "/servlet/com.calrafen.servlet.LienPopupServlet"}) {
            assertTrue(chemin, ouvrir(chemin).getResponseCode() < 500);
        }
        final HttpURLConnection keepAlive = ouvrir("/servlet/com.calrafen.servlet.KeepAliveServlet");
        assertEquals(200, keepAlive.getResponseCode());
        // The keep-alive servlet answers 200 with an empty body.
        assertEquals("", lire(keepAlive));
        final HttpURLConnection wro = ouvrir("/wro/commun.js");
        assertEquals(200, wro.getResponseCode());
        // startsWith allows a charset parameter after the JavaScript type.
        assertTrue(wro.getContentType().startsWith("text/javascript"));
    }

    @Test
    public void leCaptchaEstUneImageDontLeMotEstEnSession() throws Exception {
        final HttpURLConnection captcha = ouvrir("/captcha");
        assertEquals("image/png", captcha.getContentType());
        // The captcha response is expected to start a session, shown by the JSESSIONID cookie it
        // sets.
        assertTrue(captcha.getHeaderField("Set-Cookie").startsWith("JSESSIONID="));
        try (InputStream image = captcha.getInputStream()) {
            // ImageIO.read returns null when it cannot decode the data, so this checks that the
            // PNG body is a readable image.
            assertNotNull(ImageIO.read(image));
        }
    }

    @Test
    public void lAutocompletionRepondEnJsonUtf8() throws Exception {
        final String chemin = "/servlet/com.calrafen.servlet.autoCompletionServlet/?BEAN_AUTO_COMPLETION=";
        // The query is URL-encoded in UTF-8; the reply must echo "été" unchanged, which shows the
        // request and the JSON are both decoded and written as UTF-8.
        final String saisie = "&query=" + URLEncoder.encode("été", "UTF-8");
        assertTrue(lire(ouvrir(chemin + "autoCompletionRubrique" + saisie)).startsWith("{\"query\":\"été\""));
        // An unknown bean name gives a 500 response, not an empty result.
        assertEquals(500, ouvrir(chemin + "absent" + saisie).getResponseCode());
    }

    @Test
    public void lArbreLaListeEtLaConfigurationDeCKEditorSontEnJson() throws Exception {
        final HttpURLConnection arbre = ouvrir("/servlet/com.calrafen.servlet.JsTreeServlet/?ID_TYPE_OBJET=rubrique");
        // Spaces are removed and case is lowered before comparing, so "application/json;
        // charset=UTF-8" also matches.
        assertEquals("application/json;charset=utf-8", arbre.getContentType().replace(" ", "").toLowerCase());
        assertTrue(lire(arbre).startsWith("["));
        assertEquals(404, ouvrir("/servlet/com.calrafen.servlet.JsTreeServlet/?ID_TYPE_OBJET=absent").getResponseCode());

        // Inserts a row so the datagrid has a code to return; the finally block deletes it even
        // when the assertion fails.
        BaseDeTest.getJdbc().update("INSERT INTO METATAG (META_CODE_OBJET, META_CODE, META_LIBELLE_FICHE) VALUES ('P8IT', 'P8IT1', 'Fiche')");
        try {
            assertTrue(lire(ouvrir("/servlet/com.drarinor.datagrid.servlet.DatagridServlet?CODE_OBJET=P8IT")).contains("\"metaCode\":\"P8IT1\""));
        } finally {
            BaseDeTest.getJdbc().update("DELETE FROM METATAG WHERE META_CODE_OBJET = 'P8IT'");
        }

        assertTrue(lire(ouvrir("/servlet/ckeditor/configuration")).contains("{\"name\":\"basicstyles\",\"items\":[\"Bold\",\"Italic\",\"Underline\"]}"));
    }

    @Test
    public void uneFicheEnLigneEstMontreeParSonGabaritEtLesAutresFontLaPageDErreur404() throws Exception {
        final JdbcTemplate jdbc = BaseDeTest.getJdbc();
        // Two articles that differ only in state: code "p80003" with state "0003" and "p80001"
        // with state "0001".
        for (final String etat : new String[] {"0003", "0001"}) {
            jdbc.update("INSERT INTO ARTICLE (CODE, LANGUE, ETAT_OBJET, CODE_RUBRIQUE, TITRE, CONTENU) VALUES (?, '0', ?, 'P8RUB', 'Titre P8', ?)", "p8" + etat, etat,
                "[paragraphe;1;1;100]<p>Corps</p>[/paragraphe]");
        }
        // Copies both articles into METATAG with object code '0016' and the same code and
        // language, which are the segments of the .kjsp urls below.
        jdbc.update("INSERT INTO METATAG (META_ID_FICHE, META_CODE_OBJET, META_CODE, META_LANGUE, META_ETAT_OBJET, META_LIBELLE_FICHE, META_CODE_RUBRIQUE) "
            + "SELECT ID_ARTICLE, '0016', CODE, LANGUE, ETAT_OBJET, TITRE, CODE_RUBRIQUE FROM ARTICLE WHERE CODE LIKE 'p8%'");
        try {
            final String page = lire(ouvrir("/titre-p8,0016,p80003,0.kjsp"));
            assertTrue(page, page.contains("<h1>Titre P8</h1>") && page.contains("<p>Corps</p>"));
            // Adding PDF=true to the same url is expected to give a PDF instead of HTML.
            assertEquals("application/pdf", ouvrir("/titre-p8,0016,p80003,0.kjsp?PDF=true").getContentType());
            final HttpURLConnection horsLigne = ouvrir("/titre-p8,0016,p80001,0.kjsp");
            // The article in state "0001" is expected to give 404, with the error page in the
            // body.
            assertEquals(404, horsLigne.getResponseCode());
            assertTrue(IOUtils.toString(horsLigne.getErrorStream(), StandardCharsets.UTF_8).contains("<h1>Erreur 404</h1>"));
        } finally {
            jdbc.update("DELETE FROM ARTICLE WHERE CODE LIKE 'p8%'");
            // The METATAG rows share the article codes, so the same 'p8%' pattern removes them.
            jdbc.update("DELETE FROM METATAG WHERE META_CODE LIKE 'p8%'");
        }
    }
}
