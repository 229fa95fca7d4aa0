/*
 * Checks that the site template service finds templates by code, by folder and by site alias, and
 * that each property type gets an extractor that turns a submitted value into its stored form. The
 * service is fetched once in demarrer, after the test application starts, and kept in a static
 * field that both tests use. The first test swaps the service's template list for an empty one and
 * puts it back in a finally block, so the other test still sees the real list. absent passes only
 * when a lookup by code throws ErreurDonneeNonTrouve.
 */
package com.ixtevo.usinesite.template.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.dao.InfosSiteDao;
import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.impl.AbstractTemplateSiteProperty;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyChoixMultiple;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyColor;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyMultiRubrique;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyMultilignes;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyRubrique;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyString;
import com.ixtevo.usinesite.template.property.service.ServiceTemplateSitePropertyFactory;
import com.ixtevo.usinesite.template.service.impl.ServiceTemplateSiteImpl;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le catalogue des templates de site et les extracteurs des valeurs saisies de leurs propriétés.
 */
public class ServiceTemplateSiteTest {

    /**
     * Shared by both tests and set only in demarrer, so the application must be started before any
     * lookup.
     */
    private static ServiceTemplateSite service;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        service = ServiceTemplateSiteFactory.getServiceTemplateSite();
    }

    /**
     * Fails the test if the lookup returns a template. An exception other than
     * ErreurDonneeNonTrouve propagates out of the test.
     */
    private static void absent(final String code) throws Exception {
        try {
            service.getTemplateSiteParCode(code);
            fail();
        } catch (final ErreurDonneeNonTrouve e) {
            // aucun template de ce code
        }
    }

    @Test
    public void lesTemplatesSontTrouvesParCodeParSiteEtParDossier() throws Exception {
        final TemplateSite defaut = service.getListeTemplatesSite().get(0);
        // The code in lower case and the folder in upper case both return the very instance at the
        // head of the list.
        assertSame(defaut, service.getTemplateSiteParCode("defaut"));
        assertSame(defaut, service.getTemplateSiteParDossier("DEFAUT"));
        absent("inconnu");

        // Kept so the finally block can put back the exact list object, whatever happens in
        // between.
        final List<TemplateSite> liste = service.getListeTemplatesSite();
        ((ServiceTemplateSiteImpl) service).setListeTemplatesSite(Collections.<TemplateSite>emptyList());
        try {
            assertSame(defaut, service.getTemplateSiteParCode("defaut"));
            absent("Defaut");
        } finally {
            ((ServiceTemplateSiteImpl) service).setListeTemplatesSite(liste);
        }

        // A site stored with template code DEFAUT. Lookup by its alias must resolve to the same
        // template. The finally block deletes the site even when the assertion fails.
        final InfosSiteDao dao = ApplicationContextManager.getCoreContextBean("infosSiteDao", InfosSiteDao.class);
        final InfosSiteImpl site = new InfosSiteImpl();
        site.setAlias("template-s");
        site.setCodeTemplate("DEFAUT");
        dao.creer(site);
        try {
            assertSame(defaut, service.getTemplateSiteParCodeSite("template-s"));
        } finally {
            dao.supprimer("template-s");
        }
    }

    /**
     * Sets the property code and stores the submitted value under the template code plus the
     * property code, e.g. COULEUR gives key DEFAUT_COULEUR. It then runs the factory's extractor
     * for that property against the DEFAUT template, passing null as the first argument.
     */
    private static Object extraire(final AbstractTemplateSiteProperty propriete, final String code, final Object saisie) throws Exception {
        propriete.setCode(code);
        final InfoBean infoBean = new InfoBean();
        infoBean.set("DEFAUT_" + code, saisie);
        return ServiceTemplateSitePropertyFactory.getServiceTemplateSite().getTemplateSitePropertyExtracteur(propriete).extraire(null, service.getTemplateSiteParCode("DEFAUT"), propriete, infoBean);
    }

    @Test
    public void chaqueTypeDeProprieteASonExtracteur() throws Exception {
        // Colour, multi-line and single-section values come back unchanged.
        assertEquals("#1a2b3c", extraire(new TemplateSitePropertyColor(), "COULEUR", "#1a2b3c"));
        assertEquals("a\nb", extraire(new TemplateSitePropertyMultilignes(), "TEXTE", "a\nb"));
        assertEquals("R1", extraire(new TemplateSitePropertyRubrique(), "MENU", "R1"));
        // A multi-section value is split on ";;", giving the list R1, R2.
        assertEquals(Arrays.asList("R1", "R2"), extraire(new TemplateSitePropertyMultiRubrique(), "MENUS", "R1;;R2"));
        // An empty entry in a multiple-choice list is dropped, so three entries give two.
        assertEquals(Arrays.asList("x", "y"), extraire(new TemplateSitePropertyChoixMultiple(), "CHOIX", Arrays.asList("x", "", "y")));
        // A plain text property has no extractor, and asking for one throws ErreurDonneeNonTrouve.
        try {
            extraire(new TemplateSitePropertyString(), "BASELINE", "texte");
            fail();
        } catch (final ErreurDonneeNonTrouve e) {
            // pas d'extracteur pour un texte
        }
    }
}
