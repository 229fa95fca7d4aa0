/*
 * Reads site definitions from the test environment's site.<code>.* properties through
 * InfosSiteDaoMigrationProperties, where a single site, migre, is defined. The test checks its
 * parsed fields, including host aliases and HTTPS actions compared as sets. It also checks that an
 * unknown code throws ErreurDonneeNonTrouve, that the list holds exactly one site, and that
 * miseAJour is refused.
 */
package com.ixtevo.usinesite.migration.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Les sites déclarés dans la configuration en propriétés site.&lt;code&gt;.* (src/test/resources/env-sites.properties).
 */
public class InfosSiteDaoMigrationPropertiesTest {

    private final InfosSiteDaoMigrationProperties dao = new InfosSiteDaoMigrationProperties();

    @Test
    public void lesSitesSontLusDansLesProprietes() throws Exception {
        ApplicationDeTest.demarrer();
        // The cast reaches getters that are not on the InfosSite interface.
        final InfosSiteImpl site = (InfosSiteImpl) dao.getInfosSite("migre");
        assertEquals("Site migré", site.getIntitule());
        assertEquals("migre.essai", site.getHttpHostname());
        // Compared as sets, so the order in the property value does not matter.
        assertEquals(new HashSet<>(Arrays.asList("m1.essai", "m2.essai")), site.getListeHostAlias());
        assertEquals(8081, site.getHttpPort());
        assertEquals(-1, site.getHttpsPort());
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), site.getHttpsActions());
        assertEquals(1, site.getModeReecritureRubrique());
        assertEquals(2, site.getNiveauMaxReecritureRubrique());
        assertTrue(site.isSso());
        assertEquals("/jsp", site.getJspFo());
        assertTrue(site.isSitePrincipal());
        assertEquals("logo.png", site.getProprieteComplementaireString("LOGO"));
        // A key named host is not among the complementary properties, while LOGO is.
        assertNull(site.getProprieteComplementaire("host"));
        try {
            dao.getInfosSite("absent");
            fail();
        } catch (final ErreurDonneeNonTrouve e) {
            // pas d'hôte, pas de site
        }
        final InfosSite seul = dao.getListeInfosSites().iterator().next();
        assertEquals("migre", seul.getAlias());
        // Only migre is defined, so the list has one site.
        assertEquals(1, dao.getListeInfosSites().size());
        try {
            // The properties source is read-only, so miseAJour throws
            // UnsupportedOperationException.
            dao.miseAJour(site);
            fail();
        } catch (final UnsupportedOperationException e) {
            // lecture seule
        }
    }
}
