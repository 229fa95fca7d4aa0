/*
 * Runs one full create, read, update and delete cycle on a DSI profile through the
 * serviceProfildsi bean. The bean is fetched once for the class. After each test, every PROFILDSI
 * row whose code starts with profilTest is deleted, so the test's code prefix also serves as its
 * cleanup key.
 */
package com.drarinor.objetspartages.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.ProfildsiBean;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les profils DSI du bean serviceProfildsi.
 */
public class ServiceProfildsiTest {

    /**
     * Set once in demarrer, after the test application has started, and shared by every test.
     */
    private static ServiceProfildsi service;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        service = ApplicationContextManager.getCoreContextBean(ServiceProfildsi.ID_BEAN, ServiceProfildsi.class);
    }

    @After
    public void nettoyer() {
        // Runs after every test, whether it passes or fails; the LIKE pattern covers every code
        // built on the profilTest prefix.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM PROFILDSI WHERE CODE LIKE 'profilTest%'", new MapSqlParameterSource());
    }

    @Test
    public void unProfilEstAjouteLuModifieEtSupprime() {
        final ProfildsiBean profil = new ProfildsiBean();
        profil.setCode("profilTest");
        profil.setLibelle("Étudiants");
        // save returns the bean with its generated id, and every later lookup uses that id.
        final Long id = service.save(profil).getIdProfildsi();
        assertNotNull(id);
        assertTrue(service.existCode("profilTest"));
        // A code that only shares the prefix does not count as existing, so existCode matches the
        // whole code.
        assertFalse(service.existCode("profilTestAbsent"));

        // The bean now holds its id, so saving it again is expected to update that row, as the
        // lookups below confirm.
        profil.setLibelle("Personnels");
        service.save(profil);
        assertEquals("Personnels", service.getById(id).getLibelle());
        assertEquals(id, service.getByCode("profilTest").getIdProfildsi());
        final List<String> codes = new ArrayList<>();
        for (final ProfildsiBean lu : service.getAll()) {
            codes.add(lu.getCode());
        }
        assertTrue(codes.contains("profilTest"));

        // After deletion, getById gives null and existCode turns false.
        service.deleteById(id);
        assertNull(service.getById(id));
        assertFalse(service.existCode("profilTest"));
    }
}
