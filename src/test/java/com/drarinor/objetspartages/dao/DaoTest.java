/*
 * Saves, updates and reads back rows through four core-context DAOs, each fetched by bean id.
 * Every row created has a code starting with daoTest. The @After method deletes the rows whose
 * code column matches daoTest% in each of the four tables, so reruns start clean.
 */
package com.drarinor.objetspartages.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.dao.impl.EspaceCollaboratifDAO;
import com.drarinor.objetspartages.bean.PassRequestBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.bean.SiteExterneBean;
import com.drarinor.objetspartages.dao.impl.PassRequestDAO;
import com.drarinor.objetspartages.dao.impl.RessourceDAO;
import com.drarinor.objetspartages.dao.impl.SiteExterneDAO;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les DAO des tables CHANGEMENTMOTPASSE, RESSOURCE, SITE et ESPACECOLLABORATIF du contexte core.
 */
public class DaoTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @After
    public void nettoyer() {
        final NamedParameterJdbcTemplate jdbc = dao("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class);
        // Each entry is a table name followed by its code column, so the loop builds statements
        // such as DELETE FROM SITE WHERE CODE LIKE 'daoTest%'.
        for (final String table : new String[] {"CHANGEMENTMOTPASSE WHERE CODE", "RESSOURCE WHERE CODE_PARENT", "SITE WHERE CODE", "ESPACECOLLABORATIF WHERE CODE"}) {
            // The parameter source is empty because the statement has no named parameters.
            jdbc.update("DELETE FROM " + table + " LIKE 'daoTest%'", new MapSqlParameterSource());
        }
    }

    private static <T> T dao(final String id, final Class<T> type) {
        return ApplicationContextManager.getCoreContextBean(id, type);
    }

    @Test
    public void chaqueDaoEnregistreEtRetrouveSesLignes() throws Exception {
        final PassRequestDAO demandes = dao("passRequestDao", PassRequestDAO.class);
        final PassRequestBean demande = new PassRequestBean();
        demande.setCode("daoTest1");
        demande.setRequestId(UUID.randomUUID());
        // A date with no time part, compared after reading back to check that it survives the
        // round trip unchanged.
        demande.setDateDemande(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"));
        demandes.add(demande);
        demande.setEmail("b@ex.fr");
        // The email is set only after add, so reading it back proves that update writes it.
        demandes.update(demande);
        assertEquals("b@ex.fr", demandes.getByRequestId(demande.getRequestId()).getEmail());
        assertEquals(demande.getDateDemande(), demandes.getByCode("daoTest1").get(0).getDateDemande());

        final RessourceDAO ressources = dao("ressourceDao", RessourceDAO.class);
        // Inserted in the order 2 then 1, so sorting by ordre must put the second insertion first.
        for (final int ordre : new int[] {2, 1}) {
            final RessourceBean ressource = new RessourceBean();
            ressource.setIdMedia(9001L);
            ressource.setCodeParent("daoTest,ORDRE=" + ordre);
            ressource.setOrdre(ordre);
            ressources.add(ressource);
        }
        // daoTest% is a LIKE pattern on the parent code, and the second argument is the sort
        // column.
        final List<RessourceBean> parParent = ressources.getByCodeParent("daoTest%", "ordre");
        // The first row sorted by ordre must be the one with ORDRE=1, found again by media id and
        // parent code.
        assertEquals(parParent.get(0).getId(), ressources.getByMediaIdAndCodeParent(9001L, "daoTest,ORDRE=1").getId());

        final SiteExterneDAO sites = dao("siteExterneDao", SiteExterneDAO.class);
        final SiteExterneBean site = new SiteExterneBean();
        site.setCode("daoTestSite");
        site.setNiveauProfondeur(2);
        sites.add(site);
        site.setRegExpRefuse(".*\\.pdf");
        sites.update(site);
        boolean trouve = false;
        for (final SiteExterneBean lu : sites.getAllSite()) {
            // The OR-assignment keeps trouve true once any row matches the id, the refusal pattern
            // set by update and the depth set before add.
            trouve |= lu.getIdSite().equals(site.getIdSite()) && ".*\\.pdf".equals(lu.getRegExpRefuse()) && lu.getNiveauProfondeur() == 2;
        }
        assertTrue(trouve);

        final EspaceCollaboratifDAO espaces = dao(EspaceCollaboratifDAO.ID_BEAN, EspaceCollaboratifDAO.class);
        final EspaceCollaboratifBean espace = new EspaceCollaboratifBean();
        espace.setCode("daoTestEspace");
        espace.setIntitule("Équipe");
        espaces.add(espace);
        // The id assigned by add must be the one read back by code.
        assertEquals(espace.getId(), espaces.getByCode("daoTestEspace").getId());
    }
}
