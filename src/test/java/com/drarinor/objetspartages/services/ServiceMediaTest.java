/*
 * Tests the serviceMedia bean. Saving a media copies its file and thumbnail into the media library
 * under the working directory and caches the bean; saving again replaces the file. It also covers
 * queries by WHERE clause and by type, reading translated titles and keywords from key=value text,
 * and the RESSOURCE rows that link media to a content's files. The media field holds the media the
 * current test created, and the after-each cleanup deletes it once it has an id.
 */
package com.drarinor.objetspartages.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrafen.cache.CacheUtil;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.mediatheque.CacheMediaManager;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.dao.impl.RessourceDAO;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.objetspartages.util.RessourceUtils;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les médias par le bean serviceMedia : enregistrement des fichiers, requêtes, traductions, et les
 * ressources qui les joignent aux contenus.
 */
public class ServiceMediaTest {

    private static ServiceMedia serviceMedia;

    /**
     * JUnit creates a new instance for each test, so this starts null every time. The translations
     * test never stores its media, so its id stays null.
     */
    private MediaBean media;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        serviceMedia = ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class);
    }

    @After
    public void nettoyer() {
        if (media != null && media.getId() != null) {
            // Skipped when no media was stored.
            serviceMedia.delete(media.getId());
        }
    }

    private static String fichier(final String nom, final String contenu) throws Exception {
        // Writes the content in UTF-8 under tmp/ of the working directory and returns the path,
        // which serves as the source file.
        final File fichier = new File(ApplicationDeTest.REPERTOIRE_TRAVAIL, "tmp/" + nom);
        FileUtils.writeStringToFile(fichier, contenu, "UTF-8");
        return fichier.getPath();
    }

    @Test
    public void lEnregistrementCopieLeFichierEtLaVignetteDansLaMediatheque() throws Exception {
        media = new MediaBean();
        media.setTypeRessource("IMAGE");
        media.setTypeMedia("p5photo");
        // Stores the file under the target name p5-photo.jpg. The thumbnail is stored beside it as
        // v_ plus that name.
        serviceMedia.save(media, fichier("photo.jpg", "image"), fichier("petite.jpg", "vignette"), "p5-photo.jpg", "");
        final File repertoire = new File(ApplicationDeTest.REPERTOIRE_TRAVAIL, "medias/image");
        assertEquals("image", FileUtils.readFileToString(new File(repertoire, "p5-photo.jpg"), "UTF-8"));
        assertEquals("vignette", FileUtils.readFileToString(new File(repertoire, "v_p5-photo.jpg"), "UTF-8"));
        // The cache holds the very same bean, keyed by its id.
        assertSame(media, CacheUtil.getObjectValue(CacheMediaManager.NOM_CACHE, media.getId()));
        // A stored name becomes /medias/image/<name>. A null media gives "".
        assertEquals("/medias/image/p5-photo.jpg", MediaUtils.getUrlAbsolue(media));
        assertEquals("", MediaUtils.getUrlAbsolue(null));

        final MediaBean lu = serviceMedia.getByUrl("p5-photo.jpg");
        assertEquals("v_p5-photo.jpg", lu.getUrlVignette());
        // Saving again with a new file and the existing thumbnail path copies p5-autre.jpg,
        // removes p5-photo.jpg and updates the URL.
        serviceMedia.save(lu, fichier("autre.jpg", "autre image"), MediaUtils.getPathVignetteAbsolu(lu), "p5-autre.jpg", "");
        assertEquals("autre image", FileUtils.readFileToString(new File(repertoire, "p5-autre.jpg"), "UTF-8"));
        assertFalse(new File(repertoire, "p5-photo.jpg").exists());
        assertEquals("p5-autre.jpg", serviceMedia.getById(media.getId()).getUrl());
    }

    @Test
    public void lesRequetesTrouventLesMedias() {
        media = new MediaBean();
        media.setTypeRessource("FICHIER");
        media.setTypeMedia("p5doc");
        media.setUrl("http://documents.test/p5.pdf");
        serviceMedia.add(media);
        final ClauseWhere where = new ClauseWhere(ConditionHelper.egalVarchar("TYPE_MEDIA", "p5doc"));
        // After the type is changed, the same WHERE finds nothing. A URL that already starts with
        // http comes back unchanged.
        assertEquals(1, serviceMedia.getCountForWhere(where));
        assertEquals(media.getId(), serviceMedia.getMediasFromWhere(where).get(0).getId());
        assertEquals(1, serviceMedia.getByTypeAndTypeMedia("FICHIER", "p5doc").size());
        media.setTypeMedia("p5pdf");
        serviceMedia.update(media);
        assertEquals(0, serviceMedia.getCountForWhere(where));
        assertEquals("http://documents.test/p5.pdf", MediaUtils.getUrlAbsolue(media));
        serviceMedia.delete(media.getId());
        // After delete, getById returns null.
        assertNull(serviceMedia.getById(media.getId()));
    }

    @Test
    public void lesTraductionsGardentLeursAccents() {
        media = new MediaBean();
        media.setTitre("Été");
        media.setIsMutualise("0");
        // Translations are KEY_<n>=value lines. Locale.UK reads the "_1" keys, and accents
        // survive. The French title comes from the title field.
        media.setTraductionData("TITRE_1=Summer é\nLEGENDE_META_KEYWORDS_1=clés\n");
        // Only the width appears in the text; the height of 0 is left out.
        media.setSpecificData("WIDTH=640\nHEIGHT=0\n");
        assertEquals("Été", serviceMedia.getTitre(media, Locale.FRANCE));
        assertEquals("Summer é", serviceMedia.getTitre(media, Locale.UK));
        assertEquals("clés", serviceMedia.getMetaKeywords(media, Locale.UK));
        assertEquals("width : 640", serviceMedia.getSpecificDataAsString(media));
    }

    @Test
    public void lesRessourcesDonnentLesFichiersDuContenu() {
        media = new MediaBean();
        media.setTypeRessource("FICHIER");
        media.setUrl("p5-guide.pdf");
        media.setTitre("Guide");
        media.setSource("guide.pdf");
        media.setFormat("application/pdf");
        media.setIsPublic("0");
        serviceMedia.add(media);
        final RessourceDAO ressourceDao = ApplicationContextManager.getCoreContextBean("ressourceDao", RessourceDAO.class);
        // Three rows: online with the media at order 2, state "0" at order 1, and online at order
        // 3 pointing to an id no media has.
        final RessourceBean enLigne = ressource(ressourceDao, media.getId(), "1", 2);
        final RessourceBean aPurger = ressource(ressourceDao, media.getId(), "0", 1);
        final RessourceBean sansMedia = ressource(ressourceDao, media.getId() + 1000, "1", 3);
        try {
            final ServiceRessource serviceRessource = ApplicationContextManager.getCoreContextBean("serviceRessource", ServiceRessource.class);
            // The LIKE pattern returns only the online rows, by order: enLigne, then sansMedia.
            // The state-"0" row is left out even though its order is lowest.
            final List<RessourceBean> fichiers = new ArrayList<>(serviceRessource.getFiles("42,TYPE=FICHIER_P5%"));
            assertEquals(Arrays.asList(enLigne.getId(), sansMedia.getId()), Arrays.asList(fichiers.get(0).getId(), fichiers.get(1).getId()));
            final RessourceBean fichier = fichiers.get(0);
            assertEquals("application/pdf", RessourceUtils.getFormat(fichier));
            // Format, URL and title come from the linked media. A row whose media does not exist
            // gives an empty URL.
            assertEquals("/servlet/com.drarinor.collaboratif.utils.LectureFichiergw?ID_MEDIA=" + media.getId(), RessourceUtils.getUrl(fichier));
            assertEquals("Guide", RessourceUtils.getTitre(fichier));
            assertEquals("", RessourceUtils.getUrl(sansMedia));
        } finally {
            // All three rows are deleted even if an assertion fails.
            for (final RessourceBean ressource : new RessourceBean[] {enLigne, aPurger, sansMedia}) {
                ressourceDao.delete(ressource.getId());
            }
        }
    }

    private static RessourceBean ressource(final RessourceDAO dao, final Long idMedia, final String etat, final int ordre) {
        // The parent code ends with NO=<order>. The row returned by dao.add is passed back to the
        // caller.
        final RessourceBean ressource = new RessourceBean();
        ressource.setIdMedia(idMedia);
        ressource.setCodeParent("42,TYPE=FICHIER_P5,NO=" + ordre);
        ressource.setEtat(etat);
        ressource.setOrdre(ordre);
        return dao.add(ressource);
    }
}
