/*
 * Checks login and logout through SG's IDENTIFICATION processes in two ways: first with the
 * application's own user base and a password, then with a header-based single sign-on source
 * selected by a system property. demarrer saves a user with an encoded password and two DSI
 * groups. retablirLaSource clears the source properties after each test, so the next one starts on
 * the database source. nettoyer deletes the test users by code prefix. Within a test, the
 * RequeteSG calls share one MockHttpSession, so whatever login stores is visible to later steps.
 */
package com.jaldavex.jtf.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrafen.core.security.MySQLHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.services.ServiceUser;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.RequeteSG;
import com.jaldavex.jtf.core.SG;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.servlet.RequestDispatcher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * La connexion et la déconnexion par les processus IDENTIFICATION et IDENTIFICATION_FRONT du moteur
 * SG, avec la base de l'application et avec ClearTrust.
 */
public class IdentificationTest {

    private static final String URL = "/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION";

    private static final String JSP_LOGIN = "/WEB-INF/jsp/identification/login.jsp";

    @BeforeClass
    public static void demarrer() throws Exception {
        ApplicationDeTest.demarrer();
        final UtilisateurBean utilisateur = new UtilisateurBean();
        utilisateur.setCode("p7bTestLogin");
        // Stored in the form MySQLHelper encodes. Submitting the clear value below logs the user
        // in.
        utilisateur.setMotDePasse(MySQLHelper.encodePassword("Secret1"));
        // Semicolon-separated groups, which the request context later reports as the set G1, G2.
        utilisateur.setGroupesDsi("G1;G2");
        ApplicationContextManager.getCoreContextBean(ServiceUser.ID_BEAN, ServiceUser.class).save(utilisateur);
    }

    @After
    public void retablirLaSource() {
        System.clearProperty(GestionnaireIdentification.PARAM_SOURCE);
        System.clearProperty(SourceAuthClearTrust.PARAM_JTF_CTRUST_URL_DECONNEXION);
    }

    @AfterClass
    public static void nettoyer() {
        // Removes every user whose code starts with the test prefix, whichever test saved it.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM UTILISATEUR WHERE CODE LIKE 'p7bTest%'", new MapSqlParameterSource());
    }

    @Test
    public void lUtilisateurSeConnecteParSonMotDePasseEtSeDeconnecte() throws Exception {
        final MockHttpSession session = new MockHttpSession();
        // Without an action, the process shows the login form.
        assertEquals(JSP_LOGIN, new RequeteSG(URL, session).reponse.getForwardedUrl());

        // A wrong password returns to the login form with exactly one message and stores no
        // authorizations.
        RequeteSG sg = new RequeteSG(URL + "&ACTION=CONNECTER&CODE=p7bTestLogin&MOT_DE_PASSE=Secret2", session);
        assertEquals(JSP_LOGIN, sg.reponse.getForwardedUrl());
        assertEquals(Collections.singletonList("Code ou mot de passe incorrect."), sg.getInfoBean().getMessagesErreur());
        assertNull(session.getAttribute("AUTORISATIONS"));

        sg = new RequeteSG(URL + "&ACTION=CONNECTER&CODE=p7bTestLogin&MOT_DE_PASSE=Secret1", session);
        assertEquals("/WEB-INF/jsp/identification/connecte.jsp", sg.reponse.getForwardedUrl());
        assertEquals("p7bTestLogin", session.getAttribute("CODE"));
        final AutorisationBean autorisations = (AutorisationBean) session.getAttribute("AUTORISATIONS");
        assertEquals("p7bTestLogin", autorisations.getCodeUtilisateur());

        // The context captured during the logout request still holds the same authorizations
        // object and the user's groups. The session is only invalidated afterwards, and the login
        // form follows.
        sg = new RequeteSG(URL + "&ACTION=DECONNECTER", session);
        assertSame(autorisations, sg.contexte.getAutorisation());
        assertEquals(new HashSet<>(Arrays.asList("G1", "G2")), sg.contexte.getGroupesDsiAvecAscendants());
        assertTrue(session.isInvalid());
        assertEquals(JSP_LOGIN, sg.reponse.getForwardedUrl());
    }

    @Test
    public void avecClearTrustLaConnexionEtLaDeconnexionPassentParSesUrls() throws Exception {
        // Selects the single sign-on source and the prefix of its logout URL.
        System.setProperty(GestionnaireIdentification.PARAM_SOURCE, SourceAuthClearTrust.SOURCE_LIBELLE_CT);
        System.setProperty(SourceAuthClearTrust.PARAM_JTF_CTRUST_URL_DECONNEXION, "https://sso.exemple/logout?retour=");
        final String url = URL + "_FRONT";
        // CONNECTER on the _FRONT process, when the request was not forwarded from the sign-on
        // page, redirects to that page.
        assertEquals(SourceAuthClearTrust.URL_LOGIN_FRONT, new RequeteSG(url + "&ACTION=CONNECTER", new MockHttpSession()).reponse.getRedirectedUrl());
        // la page de connexion de ClearTrust passe la requête, et l'en-tête de son agent, au processus
        final MockHttpSession session = new MockHttpSession();
        RequeteSG sg = null;
        // Three forwards from the sign-on page share one session: without the login header, with
        // an unknown code, and with the saved code. Only the last one logs in; the refused ones
        // leave the session's CODE empty.
        for (final String login : new String[] {null, "p7bInconnu", "p7bTestLogin"}) {
            final MockHttpServletRequest requete = new MockHttpServletRequest(ApplicationDeTest.getServletContext(), "POST", SG.URL);
            // The forward servlet path attribute makes the request look as if the sign-on page
            // forwarded it.
            requete.setAttribute(RequestDispatcher.FORWARD_SERVLET_PATH, SourceAuthClearTrust.URL_LOGIN_FRONT);
            if (login != null) {
                requete.addHeader(SourceAuthClearTrust.PARAM_LOGIN_HTTP_HEADER, login);
            }
            sg = new RequeteSG(requete, URL + "&ACTION=CONNECTER", session);
            final boolean refuse = !"p7bTestLogin".equals(login);
            assertEquals(refuse, sg.getInfoBean().getMessagesErreur().contains("Code ou mot de passe incorrect."));
            assertEquals(refuse ? null : login, session.getAttribute("CODE"));
        }
        assertEquals("/WEB-INF/jsp/identification/connecte.jsp", sg.reponse.getForwardedUrl());
        sg = new RequeteSG(url + "&ACTION=DECONNECTER", session);
        assertEquals("p7bTestLogin", sg.contexte.getAutorisation().getCodeUtilisateur());
        assertTrue(session.isInvalid());
        // Logout redirects to the configured prefix followed by the encoded return path %2F.
        assertEquals("https://sso.exemple/logout?retour=%2F", sg.reponse.getRedirectedUrl());
    }
}
