/*
 * Runs a mock filter chain that ends in an inline servlet. The servlet reads the thread's
 * ContexteUniv, stores and rereads data, keeps its connection and records the context in vus. Once
 * the chain returns, the tests check what the filters set (language, locale, site) and that the
 * thread holds no context, the data is gone and the connection is closed. JUnit creates a new
 * instance for each test, so vus and connexion start empty every time.
 */
package com.drarinor.utils.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Le contexte de chaque requête et de chaque forward, par ContexteFilter et ForwardContexteFilter.
 */
public class ContexteFilterTest {

    /**
     * Contexts seen by the servlet, in call order; each test serves one request, so index 0 is
     * that one.
     */
    private final List<ContexteUniv> vus = new ArrayList<>();

    /**
     * Kept from inside the servlet so that the test can check it is closed after the chain
     * returns.
     */
    private Connection connexion;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /** Sert la requête par ces filtres ; la servlet note le contexte qu'elle voit et s'en sert. */
    private void servir(final MockHttpServletRequest requete, final Filter... filtres) throws Exception {
        new MockFilterChain(new HttpServlet() {
            @Override
            protected void service(final HttpServletRequest req, final HttpServletResponse resp) {
                // This is the context the filters bound to the current thread for this request.
                final ContexteUniv contexte = ContexteUtil.getContexteUniv();
                contexte.putData("objets", "lus");
                assertEquals("lus", contexte.getData("objets"));
                connexion = contexte.getConnection();
                vus.add(contexte);
            }
        }, filtres).doFilter(requete, new MockHttpServletResponse());
    }

    @Test
    public void laRequeteEstServieDansSonContexteQuiEstLibereEnsuite() throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/page.jsp");
        // Despite the US preferred locale, the context below gets language "1" and Locale.UK.
        requete.addPreferredLocale(Locale.US);
        servir(requete, new ContexteFilter(), new ForwardContexteFilter());
        final ContexteUniv contexte = vus.get(0);
        assertEquals("1", contexte.getLangue());
        assertEquals(Locale.UK, contexte.getLocale());
        assertNull(contexte.getInfosSite());
        // After the chain the thread no longer holds a context, and the context's data and
        // connection are released.
        assertNull(ContexteUtil.getContexteUniv());
        assertNull(contexte.getData("objets"));
        assertTrue(connexion.isClosed());
    }

    @Test
    public void unForwardSansContexteEnOuvreUn() throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/inclus.jsp");
        // A forward with only ForwardContexteFilter and no context on the thread makes that filter
        // open one.
        requete.setDispatcherType(DispatcherType.FORWARD);
        requete.addPreferredLocale(Locale.GERMANY);
        servir(requete, new ForwardContexteFilter());
        // The German preferred locale still yields Locale.FRANCE.
        assertEquals(Locale.FRANCE, vus.get(0).getLocale());
        assertNull(ContexteUtil.getContexteUniv());
        assertTrue(connexion.isClosed());
    }
}
