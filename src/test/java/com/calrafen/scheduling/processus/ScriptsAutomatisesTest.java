/*
 * Drives the SCRIPTS_AUTOMATISES process through RequeteSG requests, checking the JSP each action
 * forwards to and the data it leaves in the InfoBean. session builds a session holding an
 * AutorisationBean for a user with the given roles, which the process reads to grant or refuse
 * each action. The tests cover the login redirect, the component permission, the listing and
 * launching of allowed scripts, and the trigger and settings pages seen by a webmaster.
 */
package com.calrafen.scheduling.processus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.core.RequeteSG;
import com.jaldavex.jtf.core.SG;

import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Le processus des scripts automatisés, par le moteur SG : la connexion et la permission du composant
 * exigées, la liste et le lancement des scripts permis, les triggers et le paramétrage.
 */
public class ScriptsAutomatisesTest {

    /**
     * Each request appends an action name to this URL, plus &NOM_JOB=... when a script is named.
     */
    private static final String URL = SG.URL + "?PROC=SCRIPTS_AUTOMATISES&ACTION=";

    private static final String JOB = "synchroniserGroupesDynamique";

    /**
     * Message expected when the component itself is allowed but the specific action or script is
     * not.
     */
    private static final String DROITS_INSUFFISANTS = "Vous n'avez pas les droits suffisants pour cette opération.";

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /** La session d'un utilisateur connecté qui a ces rôles. */
    private static MockHttpSession session(final String roles) {
        final UtilisateurBean utilisateur = new UtilisateurBean();
        utilisateur.setCode("p7bTestScripts");
        utilisateur.setRoles(roles);
        final MockHttpSession session = new MockHttpSession();
        session.setAttribute("AUTORISATIONS", new AutorisationBean(utilisateur));
        return session;
    }

    @Test
    public void sansConnexionLeLoginEtSansLaPermissionDuComposantUnRefus() throws Exception {
        // A session without an AUTORISATIONS attribute is redirected to the identification
        // process.
        assertEquals("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION&ACTION=CONNECTER", new RequeteSG(URL + "PARAMETRER", new MockHttpSession()).reponse.getRedirectedUrl());
        // Role L on the scripts component is not enough for PARAMETRER, which ends on the error
        // JSP with Opération interdite.
        final RequeteSG sg = new RequeteSG(URL + "PARAMETRER", session("scriptsAutomatises/scripts/L"));
        assertEquals(SG.JSP_ERREUR, sg.reponse.getForwardedUrl());
        assertEquals(Collections.singletonList("Opération interdite."), sg.getInfoBean().getMessagesErreur());
    }

    @Test
    public void lUtilisateurListeEtLanceLesScriptsQuIlPeutLancer() throws Exception {
        // Role G on the scripts component plus L on this one script; the list then holds only that
        // script, and only it may be launched.
        final MockHttpSession session = session("scriptsAutomatises/scripts/G;scriptsAutomatises/script." + JOB + "/L");
        RequeteSG sg = new RequeteSG(URL + "PARAMETRER", session);
        assertEquals("/WEB-INF/jsp/scripts/liste.jsp", sg.reponse.getForwardedUrl());
        assertEquals(Collections.singleton(JOB), ((Map<?, ?>) sg.getInfoBean().get("LISTE_JOBS")).keySet());

        sg = new RequeteSG(URL + "EXECUTER&NOM_JOB=" + JOB, session);
        assertEquals("/WEB-INF/jsp/scripts/execution.jsp", sg.reponse.getForwardedUrl());
        assertEquals(JOB, sg.getInfoBean().getString("JOB_LANCE"));

        // Another script and the PLANIFIER action both lie outside these roles and each gives the
        // insufficient-rights message.
        for (final String refusee : new String[] { "EXECUTER&NOM_JOB=autreScript", "PLANIFIER" }) {
            sg = new RequeteSG(URL + refusee, session);
            assertEquals(SG.JSP_ERREUR, sg.reponse.getForwardedUrl());
            assertEquals(Collections.singletonList(DROITS_INSUFFISANTS), sg.getInfoBean().getMessagesErreur());
        }
    }

    @Test
    public void leWebmasterVoitLesTriggersActifsEtLeParametrage() throws Exception {
        final MockHttpSession session = session(AutorisationBean.ROLE_WEBMASTER);
        RequeteSG sg = new RequeteSG(URL + "PLANIFIER", session);
        assertEquals("/WEB-INF/jsp/scripts/liste_triggers.jsp", sg.reponse.getForwardedUrl());
        assertTrue(((Map<?, ?>) sg.getInfoBean().get("LISTE_TRIGGERS")).containsKey("triggerSynchroniserGroupesDynamique"));

        sg = new RequeteSG(URL + "PARAMETRAGE", session);
        final InfoBean infoBean = sg.getInfoBean();
        assertEquals("/WEB-INF/jsp/scripts/parametrage.jsp", sg.reponse.getForwardedUrl());
        // The webmaster may launch scripts but not edit their parameters, as the two flags show.
        assertEquals(Boolean.TRUE, infoBean.get("PEUT_LANCER"));
        assertEquals(Boolean.FALSE, infoBean.get("PEUT_PARAMETRER"));
        assertTrue(((Map<?, ?>) infoBean.get("LISTE_TRIGGERS")).containsKey("triggerSynchroniserGroupesDynamique"));
    }
}
