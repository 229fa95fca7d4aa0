/*
 * Exercises the registration service bean against a started test application: it creates
 * registrations through a helper, reads one back, updates it, filters by model and by state, then
 * deletes by id and by model. The service is fetched once, after the application starts. An
 * after-hook deletes every row for the two model ids used here, so counts in one test never
 * include rows from an earlier run.
 */
package com.ixtevo.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.ixtevo.registration.bean.EmptyRegistrationData;
import com.ixtevo.registration.bean.Registration;
import com.ixtevo.registration.bean.RegistrationState;
import com.ixtevo.registration.service.impl.RegistrationService;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Collection;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les inscriptions, par le bean registrationService.
 */
public class RegistrationServiceTest {

    /**
     * The cleanup DELETE matches exactly this id and AUTRE_MODELE, so every registration created
     * with them is removed after each test.
     */
    private static final long MODELE = -1010L;

    /**
     * A second model keeps one row out of the MODELE counts, which shows that filtering and
     * deleting by model stay within one model.
     */
    private static final long AUTRE_MODELE = -1011L;

    private static RegistrationService service;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        service = ApplicationContextManager.getCoreContextBean(RegistrationService.ID_BEAN, RegistrationService.class);
    }

    @After
    public void nettoyer() {
        // JUnit runs this after each test even when an assertion fails, so leftover rows cannot
        // change the sizes asserted on a later run.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM REGISTRATION WHERE ID_MODEL IN (:a, :b)", new MapSqlParameterSource("a", MODELE).addValue("b", AUTRE_MODELE));
    }

    private static Registration creer(long idModel, RegistrationState state) {
        final Registration registration = new Registration();
        registration.setIdModel(idModel);
        registration.setState(state);
        // Stores one per-action data entry under "vide" so the read-back can check that it
        // survives create and get with its concrete type.
        registration.getDataByActionId().put("vide", new EmptyRegistrationData());
        // Returns the service's result, whose id the test uses for every later lookup.
        return service.create(registration);
    }

    @Test
    public void lesInscriptionsSontLuesParModeleEtParEtatPuisSupprimees() {
        final Registration enCours = creer(MODELE, RegistrationState.IN_PROGRESS);
        final Registration enAttente = creer(MODELE, RegistrationState.WAITING);
        final Registration autre = creer(AUTRE_MODELE, RegistrationState.WAITING);

        final Registration lue = service.get(enCours.getId());
        assertEquals(Long.valueOf(MODELE), lue.getIdModel());
        assertEquals(RegistrationState.IN_PROGRESS, lue.getState());
        assertTrue(lue.getDataByActionId().get("vide") instanceof EmptyRegistrationData);
        // Changes only the state, then re-reads by id to prove that update persisted it.
        lue.setState(RegistrationState.FINISHED);
        service.update(lue);
        assertEquals(RegistrationState.FINISHED, service.get(enCours.getId()).getState());

        // enCours and enAttente both belong to MODELE, giving 2; the AUTRE_MODELE row is not
        // counted.
        assertEquals(2, service.getRegistrationsByModel(MODELE).size());
        // Only enCours was moved to FINISHED, so the state filter must return that single
        // registration.
        final Collection<Registration> finies = service.getRegistrationsByModelAndState(MODELE, RegistrationState.FINISHED);
        assertEquals(1, finies.size());
        assertEquals(enCours.getId(), finies.iterator().next().getId());

        service.deleteById(enAttente.getId());
        // After deleteById, get returns null rather than throwing.
        assertNull(service.get(enAttente.getId()));
        service.deleteByModelId(MODELE);
        assertTrue(service.getRegistrationsByModel(MODELE).isEmpty());
        // deleteByModelId on MODELE must leave the AUTRE_MODELE registration in place, found again
        // by its id.
        assertEquals(autre.getId(), service.getRegistrationsByModel(AUTRE_MODELE).iterator().next().getId());
    }
}
