/*
 * Checks ExtensionDAO and ModuleDAO against the EXTENSION and MODULE tables: adding rows, reading
 * them back, updating them, changing state in bulk, and deleting. Every row the tests create has
 * an ID_BEAN starting with "daoTest", which the @After method uses to delete them after each test.
 */
package com.calrafen.extension.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.extension.bean.ExtensionBean;
import com.calrafen.extension.bean.ModuleBean;
import com.calrafen.test.ApplicationDeTest;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les tables EXTENSION et MODULE, par ExtensionDAO et ModuleDAO.
 */
public class ExtensionDAOTest {

    private static ExtensionDAO extensionDao;

    private static ModuleDAO moduleDao;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        extensionDao = ApplicationContextManager.getCoreContextBean("extensionDao", ExtensionDAO.class);
        moduleDao = ApplicationContextManager.getCoreContextBean("moduleDao", ModuleDAO.class);
    }

    @After
    public void nettoyer() {
        // Runs after each test, even a failed one, and deletes only rows whose ID_BEAN starts with
        // "daoTest", so start-up rows are kept.
        final NamedParameterJdbcTemplate jdbc = ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class);
        jdbc.update("DELETE FROM EXTENSION WHERE ID_BEAN LIKE 'daoTest%'", new MapSqlParameterSource());
        jdbc.update("DELETE FROM MODULE WHERE ID_BEAN LIKE 'daoTest%'", new MapSqlParameterSource());
    }

    /**
     * Scans every row for the given bean id and returns null when there is none.
     */
    private static ExtensionBean lire(final String idBean) {
        for (final ExtensionBean ligne : extensionDao.selectAll()) {
            if (idBean.equals(ligne.getIdBean())) {
                return ligne;
            }
        }
        return null;
    }

    @Test
    public void uneExtensionLueEstMiseAJourDansSaLigne() {
        final ExtensionBean extension = new ExtensionBean();
        extension.setIdBean("daoTestExtension");
        extension.setLibelle("Avant");
        extension.setDateCreation(new Date());
        // Type 7 is expected to match only this row, as the size check below asserts.
        extension.setType(7);
        extensionDao.add(extension);

        final ExtensionBean lue = lire("daoTestExtension");
        assertEquals("Avant", lue.getLibelle());
        lue.setLibelle("Après");
        // update works on the row that was read back, since lire returns a row loaded from the
        // table.
        extensionDao.update(lue);
        assertEquals("Après", lire("daoTestExtension").getLibelle());

        final List<ExtensionBean> parType = extensionDao.selectByTypeOrderByDateLabel(Arrays.asList(7));
        assertEquals(1, parType.size());
        // updateAllState changes the state of every EXTENSION row, not just this one, so it is set
        // back to 1 for all rows before the test ends.
        extensionDao.updateAllState(5);
        assertEquals(5, lire("daoTestExtension").getEtat());
        extensionDao.updateAllState(1);
    }

    @Test
    public void lesModulesSontLusMisAJourEtSupprimes() {
        final ModuleBean module = new ModuleBean();
        module.setIdBean("daoTestModule");
        // Every module the test creates belongs to extension id -1, which the lookups and deletes
        // below use to find them.
        module.setIdExtension(-1L);
        module.setLibelle("Module");
        module.setEtat(1);
        module.setType(9);
        moduleDao.add(module);

        // The lookup filters by both extension and type, so asking for type 8 below gives an empty
        // list.
        final ModuleBean lu = moduleDao.getByExtensionIdAndType(-1L, Arrays.asList(9)).get(0);
        lu.setLibelle("Module modifié");
        moduleDao.update(lu);
        assertEquals("Module modifié", moduleDao.getByExtensionIdAndType(-1L, Arrays.asList(9)).get(0).getLibelle());
        assertTrue(moduleDao.getByExtensionIdAndType(-1L, Arrays.asList(8)).isEmpty());

        // State -7 marks the module so that deleteByState removes it, after which getById returns
        // null.
        moduleDao.updateStateByExtensionId(-7, -1L);
        assertEquals(-7, moduleDao.getById(lu.getIdModule()).getEtat());
        moduleDao.deleteByState(-7);
        assertNull(moduleDao.getById(lu.getIdModule()));

        // The same bean is added again so that deleteByExtension has a row to remove.
        moduleDao.add(module);
        moduleDao.deleteByExtension(-1L);
        assertTrue(moduleDao.getByExtensionIdAndType(-1L, Arrays.asList(9)).isEmpty());
    }
}
