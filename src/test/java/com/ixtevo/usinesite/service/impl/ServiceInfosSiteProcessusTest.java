/*
 * Runs the site service through create, update and delete against the test application, whose site
 * cache is refreshed in the background. After a create or a delete the test polls the cache until
 * it shows the change. The tests check that the alias stays unique on create and on rename, and
 * that update keeps the id and the creator while recording the modifier and a history of previous
 * values. They also check that a deleted site can no longer be read.
 */
package com.ixtevo.usinesite.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.service.ServiceInfosSite;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;
import com.jaldavex.jtf.exception.ErreurUniciteNonRespectee;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Création, modification et suppression des sites : alias unique, données de sauvegarde, caches.
 */
public class ServiceInfosSiteProcessusTest {

    private static ServiceInfosSite service;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        service = ApplicationContextManager.getCoreContextBean("serviceInfosSite", ServiceInfosSite.class);
    }

    /**
     * The hostname is derived from the alias; for example crud-a gives crud-a.essai.
     */
    private static InfosSiteImpl site(final String alias, final String intitule) {
        final InfosSiteImpl site = new InfosSiteImpl();
        site.setAlias(alias);
        site.setIntitule(intitule);
        site.setHttpHostname(alias + ".essai");
        return site;
    }

    /** Attend que le cache des sites, recalculé en arrière-plan, ait (ou n'ait plus) le site. */
    private static void attendreCache(final String alias, final boolean present) throws InterruptedException {
        // Polls up to 100 times at 50 ms, so it waits about 5 s at most and stops as soon as
        // presence matches; the assertion after the loop fails if it never does.
        for (int i = 0; i < 100 && (Site.renvoyerItemSite(alias) != null) != present; i++) {
            Thread.sleep(50);
        }
        assertEquals(present, Site.renvoyerItemSite(alias) != null);
    }

    @Test
    public void unSiteEstCreeModifieEtSupprime() throws Exception {
        Site.getListeInfosSites();
        // The three-argument creer records "createur" as the creator code, which later checks rely
        // on.
        service.creer(site("crud-a", "Site A"), "createur");
        attendreCache("crud-a", true);
        InfosSite lu = service.getInfosSite("crud-a");
        assertTrue(lu.getIdInfosSite() > 0);
        assertEquals("createur", lu.getCodeCreateur());
        assertNotNull(lu.getDateCreation());
        try {
            // Same alias with a different label, so the unique-alias rule rejects it.
            service.creer(site("crud-a", "Doublon"));
            fail();
        } catch (final ErreurUniciteNonRespectee e) {
            // l'alias est pris
        }

        final InfosSiteImpl modification = (InfosSiteImpl) service.getInfosSite("crud-a");
        modification.setIntitule("Site A modifié");
        // The creator is changed on the bean only to show that modifier ignores it.
        modification.setCodeCreateur("autre");
        service.modifier(modification, null, "modificateur");
        final InfosSiteImpl modifie = (InfosSiteImpl) service.getInfosSite("crud-a");
        assertEquals("Site A modifié", modifie.getIntitule());
        assertEquals("createur", modifie.getCodeCreateur());
        assertEquals(lu.getIdInfosSite(), modifie.getIdInfosSite());
        assertEquals("modificateur", modifie.getCodeDernierModificateur());
        // The trailing comma tells the old label "Site A" apart from "Site A modifié"; the history
        // must not nest a history field.
        assertTrue(modifie.getHistorique().contains("intitule=Site A,"));
        assertFalse(modifie.getHistorique().contains("historique"));

        assertTrue(service.getListeTousInfosSites().toString().contains("alias=crud-a,"));

        service.supprimer("crud-a");
        attendreCache("crud-a", false);
        try {
            service.getInfosSite("crud-a");
            fail();
        } catch (final ErreurDonneeNonTrouve e) {
            // supprimé
        }
    }

    @Test
    public void unSiteNePrendPasLAliasDUnAutre() throws Exception {
        service.creer(site("crud-b", "Site B"));
        service.creer(site("crud-c", "Site C"));
        try {
            final InfosSiteImpl b = (InfosSiteImpl) service.getInfosSite("crud-b");
            // Renaming b to c's alias is refused, and both sites keep their labels afterwards.
            b.setAlias("crud-c");
            b.setIntitule("Site B renommé");
            service.modifier(b, null);
            fail();
        } catch (final ErreurUniciteNonRespectee e) {
            assertEquals("Site C", service.getInfosSite("crud-c").getIntitule());
            assertEquals("Site B", service.getInfosSite("crud-b").getIntitule());
        } finally {
            // finally deletes both sites whether or not the rename was refused.
            service.supprimer("crud-b");
            service.supprimer("crud-c");
        }
    }
}
