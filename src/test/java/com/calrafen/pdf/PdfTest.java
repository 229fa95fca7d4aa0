/*
 * Checks PDF output two ways. PDFFilter converts a page when the PDF parameter is set, and
 * PDFServlet forwards to the page given by a URL and converts it. PAGE ends the filter chain by
 * writing plain HTML and closing its stream. isPdf accepts a response only if both the content
 * type and the leading bytes mark it as PDF.
 */
package com.calrafen.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * La version PDF des pages : par PDFFilter sur la page, par PDFServlet avec l'url de la page.
 */
public class PdfTest {

    /** Une page en HTML tel qu'on l'écrit, non XHTML, écrite et fermée comme à la fin d'un forward. */
    private static final HttpServlet PAGE = new HttpServlet() {
        @Override
        protected void service(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
            resp.setContentType("text/html;charset=UTF-8");
            // The markup has an unclosed br, a named entity and accented characters in UTF-8, so
            // the conversion has to cope with loose HTML and multibyte text.
            resp.getOutputStream().write("<html><body><p>Été<br>à&nbsp;Paris</p></body></html>".getBytes(StandardCharsets.UTF_8));
            resp.getOutputStream().close();
        }
    };

    private static MockHttpServletResponse filtrer(final MockHttpServletRequest requete) throws Exception {
        final MockHttpServletResponse reponse = new MockHttpServletResponse();
        // The chain runs PDFFilter first and then PAGE as its servlet, so the filter sees the
        // page's whole output.
        new MockFilterChain(PAGE, new PDFFilter()).doFilter(requete, reponse);
        return reponse;
    }

    private static boolean isPdf(final MockHttpServletResponse reponse) {
        // ISO-8859-1 maps each byte to one char, so the prefix check sees the raw bytes of the
        // body.
        return reponse.getContentType().startsWith("application/pdf") && new String(reponse.getContentAsByteArray(), StandardCharsets.ISO_8859_1).startsWith("%PDF");
    }

    @Test
    public void laPageDemandeeEnPdfEstEcriteEnPdf() throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/actualites/");
        // Without the parameter, the filter passes the HTML through, so the page text is still
        // readable.
        assertTrue(filtrer(requete).getContentAsString().contains("Paris"));
        requete.setParameter(PDFFilter.PARAMETRE_PDF, "true");
        assertTrue(isPdf(filtrer(requete)));
    }

    @Test
    public void laServletPdfSertLaPageDeLUrl() throws Exception {
        final PDFServlet servlet = new PDFServlet();
        servlet.init(new MockServletConfig(ApplicationDeTest.getServletContext()));
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/servlet/com.calrafen.pdf.PDFServlet");
        requete.setServerName("p6b.essai");
        // The URL's host matches the server name p6b.essai, so the servlet forwards to the URL's
        // path and query string.
        requete.setParameter(PDFServlet.PARAMETRE_URL, "http://p6b.essai/actualites/la-rentree,0015,p6fiche,0.kjsp?a=1");
        MockHttpServletResponse reponse = new MockHttpServletResponse();
        servlet.service(requete, reponse);
        assertEquals("/actualites/la-rentree,0015,p6fiche,0.kjsp?a=1", reponse.getForwardedUrl());
        assertTrue(isPdf(reponse));
        // A URL on another host is refused with status 400.
        requete.setParameter(PDFServlet.PARAMETRE_URL, "http://ailleurs.essai/page.kjsp");
        reponse = new MockHttpServletResponse();
        servlet.service(requete, reponse);
        assertEquals(400, reponse.getStatus());
    }
}
