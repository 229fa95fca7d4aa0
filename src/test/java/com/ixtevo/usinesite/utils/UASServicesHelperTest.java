/*
 * Checks the export helpers in three areas. First, collecting the media that an object, its
 * persistence bean or a list of resources refers to, with their files copied into an export
 * folder. Second, wrapping or copying beans for export. Third, finding a module's export, import,
 * deletion and reference services. The test class implements all four service interfaces and
 * returns itself from each getter. It is registered as a singleton in the application's bean
 * factory so the helpers can find it for its module. The finally block unregisters it, deletes the
 * saved media and removes the export folder.
 */
package com.ixtevo.usinesite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrafen.cms.objetspartages.annotation.GetterAnnotation;
import com.calrafen.extension.module.DefaultModuleImpl;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.service.ServiceBeanDeletion;
import com.calrafen.extension.module.service.ServiceBeanExport;
import com.calrafen.extension.module.service.ServiceBeanImport;
import com.calrafen.extension.module.service.ServiceContenuModule;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.ArticleBean;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.om.Article;
import com.drarinor.objetspartages.om.FicheEssai;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

/**
 * Les aides à l'export : médias, beans exportés et services d'un module (le test les rend tous).
 */
public class UASServicesHelperTest implements ServiceContenuModule, ServiceBeanExport<Object>, ServiceBeanImport<Object>, ServiceBeanDeletion,
    ServiceBeanReference {

    /**
     * The only module this instance reports, so service lookups for it should resolve to this test
     * object.
     */
    private final IModule module = new DefaultModuleImpl();

    /**
     * A content object whose getters are marked for the media scan: one returns text that may hold
     * media tags, one returns a media id. getTitre has no annotation and is used to check bean
     * copying.
     */
    public static class Contenu {

        String texte;

        Long idMedia;

        /**
         * Marks text that is scanned for [id-image] and [id-fichier] tags naming media ids.
         */
        @GetterAnnotation(isToolbox = true)
        public String getTexte() {
            return texte;
        }

        /**
         * Marks a getter that gives a media id directly.
         */
        @GetterAnnotation(isIdMedia = true)
        public Long getIdMedia() {
            return idMedia;
        }

        /**
         * Constant, so the bean copied by getBean must carry this title.
         */
        public String getTitre() {
            return "Titre";
        }
    }

    @Override
    public Collection<IModule> getModules() {
        return Collections.singletonList(module);
    }

    /**
     * Each service getter returns this instance, which lets the assertSame checks below prove that
     * the helpers found the registered bean.
     */
    @Override
    public ServiceBeanExport<?> getServiceBeanExport() {
        return this;
    }

    @Override
    public ServiceBeanImport<?> getServiceBeanImport() {
        return this;
    }

    @Override
    public ServiceBeanDeletion getServiceBeanDeletion() {
        return this;
    }

    @Override
    public ServiceBeanReference getServiceBeanReference() {
        return this;
    }

    /**
     * Reports no references for any beans.
     */
    @Override
    public Collection<BeanReference> check(final Map<String, ? extends Serializable> beans, final ReferenceProcessor processor) {
        return Collections.emptyList();
    }

    /**
     * Builds a resource that carries only a media id.
     */
    private static RessourceBean ressource(final Long idMedia) {
        final RessourceBean ressource = new RessourceBean();
        ressource.setIdMedia(idMedia);
        return ressource;
    }

    @Test
    public void lExportCopieLesMediasPresentsEtDonneLesBeansEtLesServicesDuModule() throws Exception {
        // demarrer returns the application context. Its bean factory is cast so that a singleton
        // can be registered and destroyed at run time.
        final DefaultListableBeanFactory fabrique = (DefaultListableBeanFactory) ApplicationDeTest.demarrer().getAutowireCapableBeanFactory();
        final ServiceMedia serviceMedia = ApplicationContextManager.getCoreContextBean("serviceMedia", ServiceMedia.class);
        // A small file is written and saved as an IMAGE media under the name p12-photo.jpg. The
        // export copy is expected under that name.
        final File source = new File(ApplicationDeTest.REPERTOIRE_TRAVAIL, "tmp/p12.jpg");
        FileUtils.writeStringToFile(source, "image", "UTF-8");
        final MediaBean media = new MediaBean();
        media.setTypeRessource("IMAGE");
        serviceMedia.save(media, source.getPath(), "", "p12-photo.jpg", "");
        final String export = new File(ApplicationDeTest.REPERTOIRE_TRAVAIL, "p12-export").getPath();
        fabrique.registerSingleton("p12Services", this);
        try {
            final Contenu contenu = new Contenu();
            // The text names the saved media and an id with no media behind it. Only the saved
            // media's id is expected as a key, even though the same id also comes through idMedia.
            contenu.texte = "[id-image]" + media.getId() + "[/id-image] [id-fichier]999999999[/id-fichier]";
            contenu.idMedia = media.getId();
            final Collection<String> ids = Collections.singleton(media.getId().toString());
            // The result is a map keyed by media id as a string, so a media reached twice still
            // gives a single key.
            assertEquals(ids, UASServicesHelper.getMedias(contenu, export, true).keySet());
            final Article article = new Article();
            article.getPersistenceBean().setContenu(contenu.texte);
            // The same single key comes from an Article whose persistence bean holds the tagged
            // text, and from that bean directly.
            assertEquals(ids, UASServicesHelper.getMedias(article, export, true).keySet());
            assertEquals(ids, UASServicesHelper.getMedias(article.getPersistenceBean(), export, true).keySet());
            // The media file was copied into the export folder under its saved name, with its
            // content unchanged.
            assertEquals("image", FileUtils.readFileToString(new File(export, "p12-photo.jpg"), "UTF-8"));
            // A resizable list is used because the helper changes it in place: of the two
            // resources, one remains afterwards.
            final List<RessourceBean> ressources = new ArrayList<>(Arrays.asList(ressource(media.getId()), ressource(999999999L)));
            assertEquals(ids, UASServicesHelper.getMediasByRessources(ressources, export).keySet());
            assertEquals(1, ressources.size());

            // The export wrapper holds the Article's own persistence bean, not a copy.
            assertSame(article.getPersistenceBean(), UASServicesHelper.getFicheBeanExport(article, ArticleBean.class).getBean());
            assertEquals(ArticleBean.class, UASServicesHelper.getBeanClass(article));
            final FicheEssai sousObjet = FicheEssai.creer("p12", "S");
            // A FicheEssai sub-object is wrapped with its line class, and the wrapper again holds
            // its persistence bean.
            assertSame(sousObjet.getPersistenceBean(), UASServicesHelper.getPluginFicheBeanExport(sousObjet, FicheEssai.Ligne.class).getBean());
            // getBean fills a new ArticleBean from the content's getters, so the title comes from
            // getTitre.
            assertEquals("Titre", UASServicesHelper.getBean(contenu, ArticleBean.class).getTitre());

            // All four lookups for the module return this instance, found through the registered
            // singleton.
            assertSame(this, UASServicesHelper.getServiceBeanExport(module));
            assertSame(this, UASServicesHelper.getServiceBeanImport(module));
            assertSame(this, UASServicesHelper.getServiceBeanSuppression(module));
            assertSame(this, UASServicesHelper.getServiceBeanReference(module));
            assertTrue(UASServicesHelper.hasAttachedService(module));
            // A fresh module that no registered service reports has no attached service.
            assertFalse(UASServicesHelper.hasAttachedService(new DefaultModuleImpl()));
        } finally {
            // Cleanup runs even when an assertion fails, so the bean, the media row and the export
            // folder do not leak into other tests.
            fabrique.destroySingleton("p12Services");
            serviceMedia.delete(media.getId());
            FileUtils.deleteDirectory(new File(export));
        }
    }
}
