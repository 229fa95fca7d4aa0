/*
 * Checks, in one test, the accepted values of a site's SSL, HTTPS, HTTP and URL-rewriting settings
 * and the character rule on site codes. It also checks how a template property's file path is
 * built from the sites folder, the site alias, the property code and the stored file name.
 */
package com.ixtevo.usinesite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.core.config.MessageHelper;
import com.calrafen.core.webapp.WebAppUtil;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.jaldavex.jtf.exception.ErreurApplicative;
import com.jaldavex.jtf.exception.ErreurDonneeNonTrouve;

import java.io.File;

import org.junit.Test;

/**
 * Les valeurs permises des réglages d'un site, le contrôle de son code, les chemins des fichiers de
 * son template.
 */
public class InfosSiteHelperTest {

    @Test
    public void lesReglagesLeCodeEtLesFichiersDuSite() throws Exception {
        ApplicationDeTest.demarrer();
        // Each of these values must be accepted.
        assertTrue(InfosSiteHelper.isSslModeValide(2) && InfosSiteHelper.isHttpsActionValide(4) && InfosSiteHelper.isModeReecritureValide(1));
        // Each of these values must be rejected; if any one is accepted, the whole expression is
        // true and the test fails.
        assertFalse(InfosSiteHelper.isSslModeValide(3) || InfosSiteHelper.isHttpActionValide(1) || InfosSiteHelper.isBoSslModeValide(2));

        // Letters, digits, underscore, dot, at sign and hyphen pass. A space makes the check
        // throw, with the message read from the core message key.
        InfosSiteHelper.controlerCode("site_1.fr@a-b");
        try {
            InfosSiteHelper.controlerCode("mon site");
            fail();
        } catch (final ErreurApplicative e) {
            assertEquals(MessageHelper.getCoreMessage("BO_USINESITE_ERREUR_CODE_INCORRECT"), e.getMessage());
        }

        final InfosSiteImpl site = new InfosSiteImpl();
        site.setAlias("chemins");
        site.putProperty("LOGO", "logo.png");
        final String sites = WebAppUtil.getAbsoluteFichiersSitesPath() + File.separator;
        // Worked example: alias chemins, property LOGO holding logo.png gives sites folder, then
        // chemins, then LOGO, then logo.png, joined with the platform separator.
        assertEquals(sites + "chemins" + File.separator + "LOGO" + File.separator + "logo.png", InfosSiteHelper.getPathAbsoluFichierPropertyTemplate(site, "LOGO"));
        // Both a site without the property and a null site must make the URL lookup throw
        // ErreurDonneeNonTrouve, not return a value.
        for (final InfosSiteImpl sansFichier : new InfosSiteImpl[] {site, null}) {
            try {
                InfosSiteHelper.getURLRelativeFichierPropertyTemplate(sansFichier, "BANDEAU");
                fail();
            } catch (final ErreurDonneeNonTrouve e) {
                // pas de fichier pour cette propriété
            }
        }
    }
}
