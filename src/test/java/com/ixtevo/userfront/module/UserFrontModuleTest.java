/*
 * Checks the static helpers of UserFrontModule and the visibility rule of UserFrontComposant in a
 * started test application. The MODEL rows for the user-creation descriptor are deleted both
 * before and after each test. Because of that, getIdModelUserCreation always starts from none and
 * has to create its model.
 */
package com.ixtevo.userfront.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.jaldavex.jtf.core.ApplicationContextManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Le module de création de comptes utilisateurs du front (bean userFrontModule) et son composant.
 */
public class UserFrontModuleTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /**
     * Binds :id to the user-creation descriptor, for both the cleanup DELETE and the COUNT query.
     */
    private static final MapSqlParameterSource DESCRIPTEUR = new MapSqlParameterSource("id", UserFrontModule.ID_MODEL_DESCRIPTOR_USER_CREATION);

    private static NamedParameterJdbcTemplate jdbc() {
        return ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class);
    }

    @Before
    @After
    public void nettoyer() {
        jdbc().update("DELETE FROM MODEL WHERE MODEL_DESCRIPTOR_ID = :id", DESCRIPTEUR);
    }

    /**
     * Builds permissions for a user whose roles string is given as is, with no other fields set.
     */
    private static AutorisationBean autorisations(final String roles) {
        final UtilisateurBean utilisateur = new UtilisateurBean();
        utilisateur.setRoles(roles);
        return new AutorisationBean(utilisateur);
    }

    @Test
    public void leModuleEstActif() {
        assertTrue(UserFrontModule.isActiveModule());
    }

    @Test
    public void laPermissionDeGestionEstCelleDuModule() {
        assertEquals("userFrontModule/userFront/G", UserFrontModule.getPermissionGestion().getChaine());
    }

    @Test
    public void lUrlDInscriptionLanceLaCreationDuProcessusUserFrontFront() {
        assertEquals("/servlet/com.jaldavex.jtf.core.SG?PROC=USERFRONT_FRONT&ACTION=CREATION", UserFrontModule.getUrlUserRegistrationFront());
    }

    @Test
    public void leModeleDeCreationEstCreeQuandIlManque() {
        // The first call finds no model and creates one. The second must return the same id, and
        // the count of 1 shows that no second row was added.
        final long idModele = UserFrontModule.getIdModelUserCreation();
        assertEquals(idModele, UserFrontModule.getIdModelUserCreation());
        assertEquals(Integer.valueOf(1), jdbc().queryForObject("SELECT COUNT(*) FROM MODEL WHERE MODEL_DESCRIPTOR_ID = :id", DESCRIPTEUR, Integer.class));
    }

    @Test
    public void leComposantNEstVisibleQuAvecLaPermissionDeGestion() {
        final UserFrontComposant composant = new UserFrontComposant();
        // Null permissions mean not visible, and an M permission on the same object is not enough:
        // only the G permission makes the component visible.
        assertFalse(composant.isVisible(null));
        assertFalse(composant.isVisible(autorisations("userFrontModule/userFront/M")));
        assertTrue(composant.isVisible(autorisations("userFrontModule/userFront/G")));
    }
}
