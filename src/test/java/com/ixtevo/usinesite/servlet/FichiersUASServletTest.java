/*
 * Covers a site's template property files from end to end. The service stores an uploaded file
 * under the site's directory, and the servlet serves it at the URL that InfosSiteHelper gives.
 * Unknown and path-escaping URLs get 404. cleanFichiers keeps only the files of declared
 * properties, and the two delete calls empty one property directory and then remove the site's
 * directory. The servlet is initialised once with the test application's servlet context.
 */
package com.ixtevo.usinesite.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calrafen.core.webapp.WebAppUtil;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.service.ServiceInfosSite;
import com.ixtevo.usinesite.utils.InfosSiteHelper;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Les fichiers des propriétés du template d'un site : rangés, nettoyés et supprimés par le service
 * des sites, servis par FichiersUASServlet aux urls qu'en donne InfosSiteHelper.
 */
public class FichiersUASServletTest {

    private static ServiceInfosSite service;

    private static FichiersUASServlet servlet;

    @BeforeClass
    public static void demarrer() throws Exception {
        ApplicationDeTest.demarrer();
        service = ApplicationContextManager.getCoreContextBean("serviceInfosSite", ServiceInfosSite.class);
        servlet = new FichiersUASServlet();
        servlet.init(new MockServletConfig(ApplicationDeTest.getServletContext()));
    }

    /** Sert l'url, relative à l'application, par la servlet à son chemin. */
    private static MockHttpServletResponse servir(final String url) throws Exception {
        // The relative path ends with a slash. The servlet path is that path without the slash,
        // and the path info is the rest of the URL; for example, with /fichiers_sites/, the logo
        // URL gives servlet path /fichiers_sites and path info /fichiers-s/LOGO/logo.png.
        final String chemin = WebAppUtil.getRelatifFichiersSitesPath();
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", url);
        requete.setServletPath(chemin.substring(0, chemin.length() - 1));
        requete.setPathInfo(url.substring(chemin.length() - 1));
        final MockHttpServletResponse reponse = new MockHttpServletResponse();
        servlet.service(requete, reponse);
        return reponse;
    }

    @Test
    public void lesFichiersDuSiteSontRangesServisNettoyesEtSupprimes() throws Exception {
        final InfosSiteImpl site = new InfosSiteImpl();
        site.setAlias("fichiers-s");
        // LOGO declares logo.png, which is the one file cleanFichiers keeps.
        site.putProperty("LOGO", "logo.png");
        final File televerse = File.createTempFile("logo", ".tmp");
        FileUtils.writeStringToFile(televerse, "image", StandardCharsets.UTF_8);
        // The uploaded temp file is moved, not copied: it no longer exists afterwards.
        service.enregistrerFichier(site, televerse, "LOGO");
        assertFalse(televerse.exists());

        final String url = InfosSiteHelper.getURLRelativeFichierPropertyTemplate(site, "LOGO");
        assertEquals("/fichiers_sites/fichiers-s/LOGO/logo.png", url);
        final MockHttpServletResponse reponse = servir(url);
        assertEquals(200, reponse.getStatus());
        // The content type follows the .png extension.
        assertEquals("image/png", reponse.getContentType());
        assertArrayEquals("image".getBytes(StandardCharsets.UTF_8), reponse.getContentAsByteArray());
        assertEquals(404, servir("/fichiers_sites/fichiers-s/LOGO/absent.png").getStatus());
        FileUtils.touch(new File(WebAppUtil.getRepertoireTravail(), "prive.txt"));
        // The ../ URL would reach a file in the work directory, which the servlet must refuse with
        // 404.
        assertEquals(404, servir("/fichiers_sites/../prive.txt").getStatus());

        final File repertoire = new File(InfosSiteHelper.getPathAbsoluFichiersTemplateDuSite(site));
        // An old logo, another property's directory and a stray root file are none of them
        // declared, so cleaning must remove all three.
        FileUtils.touch(new File(repertoire, "LOGO/ancien.png"));
        FileUtils.touch(new File(repertoire, "BANDEAU/bandeau.png"));
        FileUtils.touch(new File(repertoire, "perdu.txt"));
        service.cleanFichiers(site);
        // Only the LOGO directory and its declared logo.png remain.
        assertArrayEquals(new String[] {"LOGO"}, repertoire.list());
        assertArrayEquals(new String[] {"logo.png"}, new File(repertoire, "LOGO").list());

        service.supprimerFichier(site, "LOGO");
        // supprimerFichier empties the LOGO directory but keeps it; supprimerTousFichiers then
        // removes the site's whole directory.
        assertEquals(0, new File(repertoire, "LOGO").list().length);
        service.supprimerTousFichiers(site);
        assertFalse(repertoire.exists());
    }
}
