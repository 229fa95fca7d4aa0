/*
 * Checks three things: ProcessusHelper builds an SG action URL with encoded parameters; serving
 * that URL through RequeteSG fills the InfoBean from those parameters; and an unknown process
 * forwards to the error page with one message.
 */
package com.jaldavex.jtf.core;

import static org.junit.Assert.assertEquals;

import com.calrafen.test.ApplicationDeTest;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Le moteur SG : l'url d'une action de processus, l'InfoBean rempli par ses paramètres, et l'erreur
 * d'un processus inconnu.
 */
public class SGTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void lUrlDUneActionRemplitLInfoBeanEtUnProcessusInconnuEstUneErreur() throws Exception {
        // Worked example: the value "a b&c" is encoded as a+b%26c. The space becomes + and the &
        // becomes %26, so it stays one parameter and decodes back to "a b&c".
        final String url = ProcessusHelper.getUrlProcessAction(null, "essai", "INCONNU", "VOIR", new String[][] { { "CLE", "a b&c" } });
        assertEquals("/servlet/com.jaldavex.jtf.core.SG?EXT=essai&PROC=INCONNU&ACTION=VOIR&CLE=a+b%26c", url);

        final RequeteSG sg = new RequeteSG(url, new MockHttpSession());
        final InfoBean infoBean = sg.getInfoBean();
        assertEquals("essai", infoBean.getNomExtension());
        assertEquals("VOIR", infoBean.getActionUtilisateur());
        assertEquals("a b&c", infoBean.getString("CLE"));
        // No process named INCONNU exists, so SG forwards to its error JSP and records exactly one
        // message.
        assertEquals(SG.JSP_ERREUR, sg.reponse.getForwardedUrl());
        assertEquals(Collections.singletonList("Processus inconnu : INCONNU"), infoBean.getMessagesErreur());
    }
}
