/*
 * Checks three front office pieces. FrontOfficeFilter copies the current context onto the request,
 * ErrorServlet forwards to its error page with a message, and ParagrapheContenuHelper splits
 * tagged content into rows and columns. The application is started once before all tests.
 */
package com.calrafen.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calrafen.core.ErrorServlet;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.LigneContenu;
import com.drarinor.objetspartages.om.ParagrapheBean;
import com.drarinor.objetspartages.om.ParagrapheContenuHelper;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.RequestDispatcher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Ce que lisent les pages du front office : les données de la requête, la page d'erreur, les
 * paragraphes d'un contenu.
 */
public class FrontOfficeTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void lesJspTrouventLeContexteLeSiteLaLangueEtLaRubriqueCourante() throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/WEB-INF/jsp/rubrique/rubrique.jsp");
        requete.addPreferredLocale(Locale.UK);
        final ContexteUniv ctx = new ContexteUniv(requete);
        ctx.setCodeRubriquePageCourante("00");
        // The filter reads the context set through ContexteUtil, so it is installed before the
        // call and reset to null in finally, where a failing filter still clears it.
        ContexteUtil.setContexteUniv(ctx);
        try {
            new FrontOfficeFilter().doFilter(requete, new MockHttpServletResponse(), new MockFilterChain());
        } finally {
            ContexteUtil.setContexteUniv(null);
        }
        assertSame(ctx, requete.getAttribute(FrontOfficeFilter.ATTRIBUT_CONTEXTE));
        // The request's preferred locale is the UK, and the assertion expects language code 1 to
        // be exposed for it.
        assertEquals("1", requete.getAttribute(FrontOfficeFilter.ATTRIBUT_LANGUE));
        // The current rubric attribute is resolved from the code 00 set on the context.
        assertEquals("00", ((InfosRubriques) requete.getAttribute(FrontOfficeFilter.ATTRIBUT_RUBRIQUE_COURANTE)).getCode());
    }

    @Test
    public void laPageDErreurMontreLeStatutEtLeMessage() throws Exception {
        final ErrorServlet servlet = new ErrorServlet();
        servlet.init(new MockServletConfig(ApplicationDeTest.getServletContext()));
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/servlet/com.calrafen.core.ErrorServlet");
        requete.setAttribute(RequestDispatcher.ERROR_STATUS_CODE, 404);
        MockHttpServletResponse reponse = new MockHttpServletResponse();
        servlet.service(requete, reponse);
        assertEquals(404, reponse.getStatus());
        assertEquals(ErrorServlet.JSP_ERREUR, reponse.getForwardedUrl());
        // With no exception attribute, the message comes from the status, here Not Found for 404.
        assertEquals("Not Found", requete.getAttribute(ErrorServlet.ATTRIBUT_MESSAGE));
        requete.setAttribute(RequestDispatcher.ERROR_STATUS_CODE, 500);
        // Once an exception is present, its message replaces the status text, even with status
        // 500, as the next assertion shows.
        requete.setAttribute(RequestDispatcher.ERROR_EXCEPTION, new IllegalStateException("base absente"));
        servlet.service(requete, new MockHttpServletResponse());
        assertEquals("base absente", requete.getAttribute(ErrorServlet.ATTRIBUT_MESSAGE));
    }

    @Test
    public void lesParagraphesDUnContenuSontLusParLigneEtParColonne() {
        // Each tag reads [paragraphe;row;column;width]. Rows come out in row order although row 2
        // is written first. Within row 1, the column 1 paragraph precedes column 2. The text
        // before the first tag forms no row of its own, and content is kept verbatim, trailing
        // newline included.
        final List<LigneContenu> lignes = ParagrapheContenuHelper.getLignes("intro[paragraphe;2;1;100]<p>bas</p>[/paragraphe]"
            + "[paragraphe;1;2;30]droite[/paragraphe][paragraphe;1;1;70]gauche\n[/paragraphe]");
        assertEquals(2, lignes.size());
        final List<ParagrapheBean> premiere = new ArrayList<>(lignes.get(0).getParagraphes());
        assertEquals("gauche\n", premiere.get(0).getContenu());
        assertEquals(70, premiere.get(0).getLargeur());
        assertEquals("droite", premiere.get(1).getContenu());
        assertEquals("<p>bas</p>", lignes.get(1).getParagraphes().iterator().next().getContenu());
    }
}
