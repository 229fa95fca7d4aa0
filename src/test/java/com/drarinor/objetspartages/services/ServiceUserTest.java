/*
 * Checks users saved by the serviceUtilisateur bean in each password encoding mode, which the
 * password.encodage system property selects. A user is found by code and encoded password.
 * SourceAuthDefautKbd accepts the same user's plain password. MySQLHelper.encodePassword must be
 * called after the property is set, because the same plain text encodes to a different value in
 * each mode. After each test the property is cleared and every UTILISATEUR row whose code starts
 * with userTest is deleted.
 */
package com.drarinor.objetspartages.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.core.security.MySQLHelper;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.identification.SourceAuthDefautKbd;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les utilisateurs du bean serviceUtilisateur, leurs mots de passe encodés par MySQLHelper dans
 * chaque mode, et leur connexion par la source SourceAuthDefautKbd.
 */
public class ServiceUserTest {

    private static ServiceUser serviceUser;

    private static NamedParameterJdbcTemplate jdbc;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        serviceUser = ApplicationContextManager.getCoreContextBean("serviceUtilisateur", ServiceUser.class);
        jdbc = ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class);
    }

    @After
    public void nettoyer() {
        // Clearing the property stops the next test from inheriting the last mode set by the loop.
        System.clearProperty("password.encodage");
        jdbc.update("DELETE FROM UTILISATEUR WHERE CODE LIKE 'userTest%'", new MapSqlParameterSource());
    }

    /**
     * Stores the password already encoded in whatever mode is current, so callers must set the
     * mode first.
     */
    private static UtilisateurBean ajouter(final String code, final String motDePasse) throws Exception {
        final UtilisateurBean utilisateur = new UtilisateurBean();
        utilisateur.setCode(code);
        utilisateur.setMotDePasse(MySQLHelper.encodePassword(motDePasse));
        return serviceUser.save(utilisateur);
    }

    @Test
    public void unUtilisateurEstTrouveParSonMotDePasseEncodeDansChaqueMode() throws Exception {
        // mode, encodage attendu (fonctions de MariaDB), mot de passe en majuscules accepté
        final Object[][] modes = { { "mysql", "PASSWORD(UPPER(:mdp))", true }, { "aes", "HEX(AES_ENCRYPT(:mdp, :mdp))", false }, { "", ":mdp", false } };
        // In each mode the database computes the expected value of Secret1 with its own functions,
        // so the helper is checked against SQL rather than a fixed string; in the empty mode the
        // expected value is Secret1 unchanged.
        for (final Object[] mode : modes) {
            System.setProperty("password.encodage", (String) mode[0]);
            final String attendu = jdbc.queryForObject("SELECT " + mode[1], new MapSqlParameterSource("mdp", "Secret1"), String.class);
            assertEquals(attendu, MySQLHelper.encodePassword("Secret1"));

            // The mode name becomes part of the code (userTestmysql, userTestaes, userTest), so
            // each pass adds its own user and all of them stay until cleanup.
            final UtilisateurBean utilisateur = ajouter("userTest" + mode[0], "Secret1");
            assertEquals(utilisateur.getIdUtilisateur(), serviceUser.getByCodeAndPass(utilisateur.getCode(), MySQLHelper.encodePassword("Secret1")).getIdUtilisateur());
            assertNull(serviceUser.getByCodeAndPass(utilisateur.getCode(), MySQLHelper.encodePassword("Secret2")));
            // An unknown code gives null even with the right password.
            assertNull(serviceUser.getByCodeAndPass("userTestAutre", MySQLHelper.encodePassword("Secret1")));
            // Only the mysql mode accepts SECRET1, because its expected encoding upper-cases the
            // password before hashing it; the mode name serves as the assertion message.
            assertEquals((String) mode[0], mode[2], serviceUser.getByCodeAndPass(utilisateur.getCode(), MySQLHelper.encodePassword("SECRET1")) != null);

            final SourceAuthDefautKbd source = new SourceAuthDefautKbd();
            // connecte takes the plain password, not the encoded one; a wrong or blank password is
            // refused.
            assertTrue(source.connecte(utilisateur.getCode(), "Secret1", null));
            assertFalse(source.connecte(utilisateur.getCode(), "Secret2", null));
            assertFalse(source.connecte(utilisateur.getCode(), " ", null));
        }
    }

    @Test
    public void unUtilisateurEstLuParSonCodeOuSonCodeLdapEtMisAJour() throws Exception {
        // ajouter returns the saved bean with its id, so saving it again after setting the LDAP
        // code, mail and roles updates the same user.
        final UtilisateurBean utilisateur = ajouter("userTestLu", "Secret1");
        utilisateur.setCodeLdap("uid-lu");
        utilisateur.setAdresseMail("lu@exemple.fr");
        utilisateur.setRoles("WEBMASTER");
        serviceUser.save(utilisateur);

        final UtilisateurBean lu = serviceUser.getByCodeLdap("uid-lu");
        assertEquals("userTestLu", lu.getCode());
        assertEquals("lu@exemple.fr", lu.getAdresseMail());
        assertEquals("WEBMASTER", serviceUser.getByCode("userTestLu").getRoles());
        // An unknown code gives null.
        assertNull(serviceUser.getByCode("userTestAbsent"));
    }
}
