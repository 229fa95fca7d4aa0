/*
 * Checks that LogAppFilter puts a request context into the logging MDC while the filter chain runs
 * and removes it once the filter returns. A Logback ListAppender attached to a test logger records
 * every event with its MDC values. servir runs the filter around a servlet that logs one line,
 * then logs one more line after the filter, so each call adds exactly two events.
 */
package com.jaldavex.jtf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * Les lignes de journal d'une requête portent son contexte, et celles d'après ne le portent plus.
 */
public class LogAppFilterTest {

    private final Logger logger = (Logger) LoggerFactory.getLogger("essai.logAppFilter");

    /**
     * Collects the logged events in memory, in order, so the test can read each one's MDC map.
     */
    private final ListAppender<ILoggingEvent> lignes = new ListAppender<>();

    @Before
    public void ecouter() {
        // Started before it is attached, since a Logback appender that is not started records
        // nothing.
        lignes.start();
        logger.addAppender(lignes);
    }

    @After
    public void arreter() {
        // Detached after each test so later tests do not add lines to this list.
        logger.detachAppender(lignes);
    }

    /**
     * Reads the context key from the MDC of the event at that index. It is null when the filter
     * had not set it.
     */
    private String contexteDeLaLigne(final int indice) {
        return lignes.list.get(indice).getMDCPropertyMap().get(LogAppFilter.CLE_CONTEXTE);
    }

    private void servir(final MockHttpServletRequest requete) throws Exception {
        new LogAppFilter().doFilter(requete, new MockHttpServletResponse(), new MockFilterChain(new HttpServlet() {
            @Override
            protected void service(final HttpServletRequest req, final HttpServletResponse resp) {
                logger.info("pendant la requête");
            }
        }));
        logger.info("après la requête");
    }

    @Test
    public void lesLignesDeLaRequetePortentSonContexte() throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/rubrique/page.html");
        requete.setRemoteAddr("10.0.0.7");
        servir(requete);
        // The same request object is served again, now with the user code stored in its session.
        requete.getSession().setAttribute(LogAppFilter.ATTRIBUT_CODE_UTILISATEUR, "jdupont");
        servir(requete);
        assertEquals("[10.0.0.7 /rubrique/page.html] ", contexteDeLaLigne(0));
        assertNull(contexteDeLaLigne(1));
        assertEquals("[10.0.0.7 /rubrique/page.html jdupont] ", contexteDeLaLigne(2));
        assertNull(contexteDeLaLigne(3));
    }
}
