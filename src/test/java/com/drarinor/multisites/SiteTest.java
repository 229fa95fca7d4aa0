/*
 * Creates a main site and a secondary site tied to rubric RUB_S through InfosSiteDao, then
 * refreshes the site cache. It checks how the application resolves sites: per request through
 * ContexteFilter, and through the static lookups of Site by alias and by rubric. After the class,
 * the sites are removed and the cache is refreshed again.
 */
package com.drarinor.multisites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.dao.InfosSiteDao;
import com.drarinor.objetspartages.cache.CacheInfosSiteManager;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.filter.ContexteFilter;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Les sites tels que les voit l'application : le site de chaque requête, le site principal, les
 * sites par alias et par rubrique.
 */
public class SiteTest {

    private static InfosSiteDao dao;

    /**
     * Written by the servlet at the end of the mock filter chain and read back by siteDeLaRequete.
     * It is static because the anonymous servlet sets it from inside the filter call.
     */
    private static InfosSite vu;

    /** Un site principal de toutes les rubriques et un site de la rubrique RUB_S. */
    @BeforeClass
    public static void creerSites() throws Exception {
        ApplicationDeTest.demarrer();
        dao = ApplicationContextManager.getCoreContextBean("infosSiteDao", InfosSiteDao.class);
        final InfosSiteImpl principal = new InfosSiteImpl();
        principal.setAlias("site-p");
        principal.setHttpHostname("principal.essai");
        principal.setSitePrincipal(true);
        dao.creer(principal);
        final InfosSiteImpl secondaire = new InfosSiteImpl();
        secondaire.setAlias("site-s");
        secondaire.setHttpHostname("www.essai");
        secondaire.setListeHostAlias(Collections.singleton("alias.essai"));
        secondaire.setCodeRubrique("RUB_S");
        dao.creer(secondaire);
        // Refreshes the cache so the lookups below see the two new sites.
        CacheInfosSiteManager.getInstance().refresh();
    }

    @AfterClass
    public static void supprimerSites() throws Exception {
        dao.supprimer("site-p");
        dao.supprimer("site-s");
        CacheInfosSiteManager.getInstance().refresh();
    }

    private static InfosSite siteDeLaRequete(final String hote) throws Exception {
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "/");
        requete.setServerName(hote);
        // The chain runs ContexteFilter and then the servlet, which captures the site the filter
        // placed in the request's context.
        new MockFilterChain(new HttpServlet() {
            @Override
            protected void service(final HttpServletRequest req, final HttpServletResponse resp) {
                vu = ContexteUtil.getContexteUniv().getInfosSite();
            }
        }, new ContexteFilter()).doFilter(requete, new MockHttpServletResponse());
        return vu;
    }

    @Test
    public void chaqueRequeteALeSiteDeSonHote() throws Exception {
        assertEquals("site-s", siteDeLaRequete("www.essai").getAlias());
        // Host alias matching ignores case, so ALIAS.essai still finds site-s.
        assertEquals("site-s", siteDeLaRequete("ALIAS.essai").getAlias());
        // An unknown host falls back to the main site.
        assertEquals("site-p", siteDeLaRequete("inconnu.essai").getAlias());
    }

    @Test
    public void lesSitesParAliasParRubriqueEtLePrincipal() {
        assertEquals("site-p", Site.getSitePrincipal().getAlias());
        assertTrue(Site.getListeInfosSites().keySet().containsAll(Arrays.asList("site-p", "site-s")));
        assertEquals("www.essai", Site.renvoyerItemSite("site-s").getHttpHostname());
        // An unknown alias gives null.
        assertNull(Site.renvoyerItemSite("site-x"));
        assertEquals("site-s", Site.determinerSiteRubrique("RUB_S").getAlias());
        // An unknown rubric falls back to the main site by default; passing false returns null
        // instead.
        assertEquals("site-p", Site.determinerSiteRubrique("RUB_AUTRE").getAlias());
        assertNull(Site.determinerSiteRubrique("RUB_AUTRE", false));
    }
}
