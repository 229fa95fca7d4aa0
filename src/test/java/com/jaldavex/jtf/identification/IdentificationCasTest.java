/*
 * Runs CAS login end to end against a CAS server started on this machine in demarrer. The JVM's
 * default SSL socket factory is replaced with the server's, so HTTPS calls to it succeed. System
 * properties point cas.hote at the server and select CAS as the identification source, and a user
 * is saved. arreter undoes each of these and deletes the user. seConnecterACas submits the
 * credentials to a login URL and returns the redirect back to the service, carrying the ticket,
 * which the tests then pass to SG or ValidateurCAS.
 */
package com.jaldavex.jtf.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cas.serveur.ServeurCas;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.multisites.dao.InfosSiteDao;
import com.drarinor.objetspartages.cache.CacheInfosSiteManager;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.services.ServiceUser;
import com.drarinor.utils.ContexteUniv;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.RequeteSG;
import com.jaldavex.jtf.core.SG;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * La connexion par CAS : IDENTIFICATION renvoie vers la page de connexion du serveur CAS (ici le
 * serveur de remplacement, sur cette machine), qui revient avec un ticket que ValidateurCAS fait
 * valider ; la déconnexion passe par CAS.
 */
public class IdentificationCasTest {

    /**
     * The IDENTIFICATION process URL. The tests build the _FRONT and DECONNECTER variants by
     * appending to it.
     */
    private static final String URL_SG = "/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION";

    private static ServeurCas serveurCas;

    /**
     * Kept so arreter can restore the JVM-wide default; otherwise later HTTPS connections would
     * keep using the test server's context.
     */
    private static SSLSocketFactory fabriqueParDefaut;

    @BeforeClass
    public static void demarrer() throws Exception {
        ApplicationDeTest.demarrer();
        // Started with port 0; the port actually used is read back through getPort. The map holds
        // the one account the server accepts.
        serveurCas = new ServeurCas(0, new File("target", "cas-test.p12"), Collections.singletonMap("p7cTestCas", "Secret1"));
        serveurCas.demarrer();
        fabriqueParDefaut = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(serveurCas.getSslContext().getSocketFactory());
        System.setProperty("cas.hote", "localhost:" + serveurCas.getPort());
        System.setProperty(GestionnaireIdentification.PARAM_SOURCE, ValidateurCAS.SOURCE_LIBELLE_CAS);
        final UtilisateurBean utilisateur = new UtilisateurBean();
        utilisateur.setCode("p7cTestCas");
        ApplicationContextManager.getCoreContextBean(ServiceUser.ID_BEAN, ServiceUser.class).save(utilisateur);
    }

    @AfterClass
    public static void arreter() {
        System.clearProperty(GestionnaireIdentification.PARAM_SOURCE);
        System.clearProperty("cas.hote");
        HttpsURLConnection.setDefaultSSLSocketFactory(fabriqueParDefaut);
        serveurCas.arreter();
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM UTILISATEUR WHERE CODE = 'p7cTestCas'", new MapSqlParameterSource());
    }

    /** @return l'url de retour vers le service, avec le ticket, que donne la page de connexion CAS */
    private static String seConnecterACas(final String urlLogin) throws Exception {
        // Credentials are sent as query parameters. Redirects are not followed, so the 302 and its
        // Location header, which holds the ticket, can be read.
        final HttpsURLConnection connexion = (HttpsURLConnection) new URL(urlLogin + "&username=p7cTestCas&password=Secret1").openConnection();
        connexion.setInstanceFollowRedirects(false);
        assertEquals(302, connexion.getResponseCode());
        return connexion.getHeaderField("Location");
    }

    @Test
    public void lUtilisateurSeConnecteParUnTicketCasQuiNeVautQuUneFois() throws Exception {
        final MockHttpSession session = new MockHttpSession();
        // A first request without a ticket redirects to the CAS login page, with the encoded SG
        // URL as the service parameter.
        final String login = new RequeteSG(URL_SG, session).reponse.getRedirectedUrl();
        final String prefixe = "https://localhost:" + serveurCas.getPort() + "/login?service=";
        assertTrue(login.startsWith(prefixe));
        assertTrue(URLDecoder.decode(StringUtils.substringAfter(login, prefixe), "UTF-8").endsWith(URL_SG));
        // The _FRONT variant puts its own process name into the service URL.
        assertTrue(new RequeteSG(URL_SG + "_FRONT", new MockHttpSession()).reponse.getRedirectedUrl().endsWith("PROC%3DIDENTIFICATION_FRONT"));

        final String retour = seConnecterACas(login);
        // The ticket is replayed in the session that started the login. It is validated,
        // connecte.jsp is shown, and the session gets the user code and the authorizations.
        RequeteSG sg = new RequeteSG(retour, session);
        assertEquals("/WEB-INF/jsp/identification/connecte.jsp", sg.reponse.getForwardedUrl());
        assertEquals("p7cTestCas", session.getAttribute("CODE"));
        assertEquals("p7cTestCas", ((AutorisationBean) session.getAttribute("AUTORISATIONS")).getCodeUtilisateur());

        final MockHttpSession autre = new MockHttpSession();
        // The same ticket in a new session is refused: the error message quotes the ticket value,
        // and no authorizations are stored.
        sg = new RequeteSG(retour, autre);
        assertEquals(SG.JSP_ERREUR, sg.reponse.getForwardedUrl());
        assertEquals(Collections.singletonList("Erreur d'authentification CAS (INVALID_TICKET) : Ticket inconnu : " + StringUtils.substringAfter(retour, "ticket=")),
            sg.getInfoBean().getMessagesErreur());
        assertNull(autre.getAttribute("AUTORISATIONS"));

        // Logout invalidates the session and redirects to CAS logout, with a service URL that
        // leads back to the DECONNECTER action.
        final String logout = new RequeteSG(URL_SG + "&ACTION=DECONNECTER", session).reponse.getRedirectedUrl();
        assertTrue(session.isInvalid());
        assertTrue(logout.startsWith("https://localhost:" + serveurCas.getPort() + "/logout?service="));
        assertTrue(logout.endsWith("PROC%3DIDENTIFICATION%26ACTION%3DDECONNECTER"));
        // au retour de CAS, la session fermée, le formulaire de connexion
        assertEquals("/WEB-INF/jsp/identification/login.jsp", new RequeteSG(URL_SG + "&ACTION=DECONNECTER", new MockHttpSession()).reponse.getForwardedUrl());
    }

    /** En mode proxy, le ticket demandé depuis un site secondaire est validé pour le service de ce site. */
    @Test
    public void enModeProxyLeTicketVautPourLeSiteDeLaConnexion() throws Exception {
        // A secondary site with its own host name is created and the site cache refreshed, so a
        // context built for a request on that host resolves to it. Its login URL yields a ticket
        // that validationModeProxy accepts for that user. The finally block clears the mode,
        // deletes the site and refreshes the cache again, so later lookups do not see it.
        final InfosSiteDao sites = ApplicationContextManager.getCoreContextBean("infosSiteDao", InfosSiteDao.class);
        final InfosSiteImpl site = new InfosSiteImpl();
        site.setAlias("p7c-site");
        site.setHttpHostname("p7c.essai");
        sites.creer(site);
        CacheInfosSiteManager.getInstance().refresh();
        System.setProperty(ValidateurCAS.PARAM_JTF_CAS, ValidateurCAS.LIBELLE_JTF_CAS_MODE_PROXY);
        try {
            final MockHttpServletRequest requete = new MockHttpServletRequest();
            requete.setServerName("p7c.essai");
            final ContexteUniv ctx = new ContexteUniv(requete);
            final ValidateurCAS cas = new ValidateurCAS();
            final String retour = seConnecterACas(cas.getUrlCasLogin(ctx));
            assertEquals("p7cTestCas", cas.validationModeProxy(ctx, StringUtils.substringAfter(retour, "ticket="), true, null).getCode());
        } finally {
            System.clearProperty(ValidateurCAS.PARAM_JTF_CAS);
            sites.supprimer("p7c-site");
            CacheInfosSiteManager.getInstance().refresh();
        }
    }

    @Test
    public void unModeCasInconnuEstLeModeBasic() throws Exception {
        // A value that is not a known mode label, here PROXY, makes getModeCas return the basic
        // mode label.
        System.setProperty(ValidateurCAS.PARAM_JTF_CAS, "PROXY");
        try {
            assertEquals(ValidateurCAS.LIBELLE_JTF_CAS_MODE_BASIC, new ValidateurCAS().getModeCas());
        } finally {
            System.clearProperty(ValidateurCAS.PARAM_JTF_CAS);
        }
    }
}
