/*
 * Exercises the metatag service's save and its lookup by object type, code, language and state,
 * then lookups by code in the publication-section and encadré services. Each test inserts its own
 * rows, all marked with a p5 code, and removes them in a finally block, so a failed assertion
 * still leaves the shared database as it was. The metatag row is deleted through its DAO by id.
 * The publication and encadré rows are deleted by plain SQL on their codes.
 */
package com.drarinor.objetspartages.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.EncadreBean;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.RubriquepublicationBean;
import com.drarinor.objetspartages.dao.impl.EncadreDAO;
import com.drarinor.objetspartages.dao.impl.MetatagDAO;
import com.drarinor.objetspartages.dao.impl.RubriquepublicationDAO;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.jaldavex.jtf.core.ApplicationContextManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les métadonnées des fiches, leurs rubriques de publication et les encadrés, comme les lisent les
 * urls des fiches et les références des exports.
 */
public class ServiceMetatagTest {

    /**
     * The test application must be started before any bean lookup, because every test takes its
     * services and DAOs from its context.
     */
    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void laMetadonneeEstEnregistreeEtRetrouveeParObjetCodeLangueEtEtat() {
        final ServiceMetatag serviceMetatag = MetatagUtils.getMetatagService();
        final MetatagBean meta = new MetatagBean();
        meta.setMetaCodeObjet("0015");
        meta.setMetaCode("p5fiche");
        meta.setMetaLangue("0");
        meta.setMetaEtatObjet("0001");
        serviceMetatag.save(meta);
        // The bean saved just above is saved again with a new state and a section; the test
        // expects this to update the same row rather than add one.
        meta.setMetaEtatObjet("0003");
        meta.setMetaCodeRubrique("P5A");
        serviceMetatag.save(meta);
        try {
            // Nothing is found under the first state any more, which confirms the second save
            // replaced it instead of leaving two rows.
            assertNull(serviceMetatag.getByMetaCodeObjetCodeLangueEtat("0015", "p5fiche", "0", "0001"));
            final MetatagBean lu = serviceMetatag.getByMetaCodeObjetCodeLangueEtat("0015", "p5fiche", "0", "0003");
            assertEquals(meta.getId(), lu.getId());
            assertEquals("P5A", lu.getMetaCodeRubrique());
        } finally {
            // Deleting by id relies on save having filled in the bean's id, and it runs even when
            // an assertion fails.
            ApplicationContextManager.getCoreContextBean("metatagDao", MetatagDAO.class).delete(meta.getId());
        }
    }

    @Test
    public void lesRubriquesDePublicationEtLesEncadresSontLusParLeurCode() {
        final RubriquepublicationBean publication = new RubriquepublicationBean();
        publication.setTypeFicheOrig("0015");
        publication.setCodeFicheOrig("p5fiche");
        publication.setLangueFicheOrig("0");
        publication.setRubriqueDest("P5B");
        ApplicationContextManager.getCoreContextBean("rubriquepublicationDao", RubriquepublicationDAO.class).add(publication);
        final EncadreBean encadre = new EncadreBean();
        encadre.setCode("p5encadre");
        encadre.setIntitule("Contact");
        // add is expected to set the generated id on the bean, which is compared with the service
        // result below.
        ApplicationContextManager.getCoreContextBean("encadreDao", EncadreDAO.class).add(encadre);
        try {
            final ServiceRubriquePublication service = ApplicationContextManager.getCoreContextBean("serviceRubriquepublication", ServiceRubriquePublication.class);
            // get(0) needs at least one row for this type, code and language; only the row added
            // above carries p5fiche.
            assertEquals("P5B", service.getByTypeCodeLanguage("0015", "p5fiche", "0").get(0).getRubriqueDest());
            final ServiceEncadre serviceEncadre = ApplicationContextManager.getCoreContextBean("serviceEncadre", ServiceEncadre.class);
            assertEquals(encadre.getId(), serviceEncadre.getByCode("p5encadre").getId());
            // An unknown code gives null rather than an exception.
            assertNull(serviceEncadre.getByCode("p5absent"));
        } finally {
            final NamedParameterJdbcTemplate jdbc = ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class);
            // Deleting by code rather than by id also removes rows left behind by an earlier run
            // that stopped before its cleanup.
            jdbc.update("DELETE FROM RUBRIQUEPUBLICATION WHERE CODE_FICHE_ORIG = 'p5fiche'", new MapSqlParameterSource());
            jdbc.update("DELETE FROM ENCADRE WHERE CODE = 'p5encadre'", new MapSqlParameterSource());
        }
    }
}
