/*
 * Checks that media files are served over HTTP by three servlets: LectureFichiergw by path or by
 * media id, FileReaderServlet by resource id, and LectureImageToolbox by image id. Setup records a
 * public image and a private PDF through the serviceMedia bean, writes each file with its own url
 * as content, and links the PDF to a resource record. A response body equal to the url therefore
 * proves the right file was read. servir builds a mock GET request, optionally marks it as logged
 * in, and runs the servlet; cleanup deletes the three records by id.
 */
package com.drarinor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.collaboratif.utils.LectureFichiergw;
import com.drarinor.mediatheque.utils.MediathequeHelper;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.dao.impl.RessourceDAO;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.objetspartages.util.RessourceUtils;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.LogAppFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Une image publique de la médiathèque et un PDF privé joint à un contenu, servis par leurs
 * servlets.
 */
public class FichiersMediasTest {

    /**
     * Looked up once in creer, before the first call to media(), which needs it to record each
     * media.
     */
    private static ServiceMedia serviceMedia;

    private static MediaBean image;

    private static MediaBean prive;

    private static RessourceBean ressource;

    /**
     * Records the media, then writes its file with the url string as content: for example "p6.png"
     * for the image, so tests compare the response body with the url. isPublic is "1" for the
     * image, which is served without login, and "0" for the PDF, which is refused (403) to
     * anonymous requests.
     */
    private static MediaBean media(final String type, final String url, final String format, final String isPublic, final File fichier) throws Exception {
        final MediaBean media = new MediaBean();
        media.setTypeRessource(type);
        media.setUrl(url);
        media.setFormat(format);
        media.setIsPublic(isPublic);
        serviceMedia.add(media);
        FileUtils.writeStringToFile(fichier, url, StandardCharsets.UTF_8);
        return media;
    }

    @BeforeClass
    public static void creer() throws Exception {
        // The test application must be started before any bean lookup through
        // ApplicationContextManager.
        ApplicationDeTest.demarrer();
        serviceMedia = ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class);
        // The image file goes in the image folder under the media library path.
        image = media("IMAGE", "p6.png", "image/png", "1", new File(MediathequeHelper.getAbsolutePath(), "image/p6.png"));
        // The private PDF goes directly under the resources path, not under the media library.
        prive = media("FICHIER", "p6prive.pdf", "application/pdf", "0", new File(RessourceUtils.getAbsolutePath(), "p6prive.pdf"));
        ressource = new RessourceBean();
        // Uses the id the media carries after serviceMedia.add, which is also the id the tests
        // pass as a request parameter.
        ressource.setIdMedia(prive.getId());
        ressource.setCodeParent("p6,TYPE=FICHIER");
        ressource.setEtat("1");
        ApplicationContextManager.getCoreContextBean("ressourceDao", RessourceDAO.class).add(ressource);
    }

    @AfterClass
    public static void nettoyer() {
        serviceMedia.delete(image.getId());
        serviceMedia.delete(prive.getId());
        ApplicationContextManager.getCoreContextBean("ressourceDao", RessourceDAO.class).delete(ressource.getId());
    }

    /** Sert par la servlet le chemin sous son mappage, ou son paramètre ; connecté ou non. */
    private static MockHttpServletResponse servir(final HttpServlet servlet, final String pathInfo, final String parametre, final Object valeur,
        final boolean connecte) throws Exception {
        // Each call uses a new servlet instance, so it is initialised here with the test
        // application's servlet context before serving.
        servlet.init(new MockServletConfig(ApplicationDeTest.getServletContext()));
        final MockHttpServletRequest requete = new MockHttpServletRequest("GET", "");
        requete.setPathInfo(pathInfo);
        if (parametre != null) {
            // String.valueOf lets callers pass a Long id, the int 0 or a non-numeric "x" alike.
            requete.setParameter(parametre, String.valueOf(valeur));
        }
        if (connecte) {
            // The user code in the session marks the request as logged in. Without it the private
            // PDF gets 403.
            requete.getSession().setAttribute(LogAppFilter.ATTRIBUT_CODE_UTILISATEUR, "p6");
        }
        final MockHttpServletResponse reponse = new MockHttpServletResponse();
        servlet.service(requete, reponse);
        return reponse;
    }

    @Test
    public void lesMediasSontServisParLeurUrl() throws Exception {
        final String url = MediaUtils.getUrlAbsolue(image);
        // The absolute url starts with "/medias"; stripping it leaves the path under the servlet
        // mapping, which is what path info carries.
        final MockHttpServletResponse reponse = servir(new LectureFichiergw(), url.substring("/medias".length()), null, null, false);
        assertEquals("image/png", reponse.getContentType());
        assertEquals("p6.png", reponse.getContentAsString());
        // The private media's url points at the servlet with its id as a parameter, not at a file
        // path.
        assertTrue(MediaUtils.getUrlAbsolue(prive).endsWith("?" + LectureFichiergw.PARAMETRE_ID_MEDIA + "=" + prive.getId()));
        // The same private id gives 403 anonymously, the file when logged in, and 404 for id 0.
        assertEquals(403, servir(new LectureFichiergw(), null, LectureFichiergw.PARAMETRE_ID_MEDIA, prive.getId(), false).getStatus());
        assertEquals("p6prive.pdf", servir(new LectureFichiergw(), null, LectureFichiergw.PARAMETRE_ID_MEDIA, prive.getId(), true).getContentAsString());
        assertEquals(404, servir(new LectureFichiergw(), null, LectureFichiergw.PARAMETRE_ID_MEDIA, 0, true).getStatus());
        assertEquals(404, servir(new LectureFichiergw(), "/image/absente.png", null, null, false).getStatus());
        // A path climbing out of the media folder into the resources folder gives 404, even when
        // logged in.
        assertEquals(404, servir(new LectureFichiergw(), "/../ressources/p6prive.pdf", null, null, true).getStatus());
    }

    @Test
    public void lesFichiersJointsEtLesImagesSontServisParLeurId() throws Exception {
        // FileReaderServlet serves by resource id and answers 404 for the non-numeric id "x".
        assertEquals("p6prive.pdf", servir(new FileReaderServlet(), null, FileReaderServlet.PARAMETRE_ID_RESSOURCE, ressource.getId(), true).getContentAsString());
        assertEquals(404, servir(new FileReaderServlet(), null, FileReaderServlet.PARAMETRE_ID_RESSOURCE, "x", true).getStatus());
        assertEquals("p6.png", servir(new LectureImageToolbox(), null, LectureImageToolbox.PARAMETRE_ID_IMAGE, image.getId(), false).getContentAsString());
        // The image servlet does not serve the private PDF's id, even to a logged-in user: 404.
        assertEquals(404, servir(new LectureImageToolbox(), null, LectureImageToolbox.PARAMETRE_ID_IMAGE, prive.getId(), true).getStatus());
    }
}
