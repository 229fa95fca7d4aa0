/*
 * Checks start-up: ApplicationDeTest starts the application, the extension manager loads the core
 * and "essai" extensions with their modules, and the extensions and modules are written to the
 * EXTENSION and MODULE tables. It also checks beans merged across contexts and which contexts
 * ApplicationContextManager searches.
 */
package com.calrafen.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrafen.core.config.MessageLoader;
import com.calrafen.extension.dao.ExtensionDAO;
import com.calrafen.extension.dao.ModuleDAO;
import com.calrafen.extension.bean.ExtensionBean;
import com.calrafen.extension.bean.ModuleBean;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.ModuleHelper;
import com.calrafen.test.ApplicationDeTest;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le démarrage : le contexte racine, puis les contextes des extensions créés par le gestionnaire,
 * les fusions et l'enregistrement des extensions et de leurs modules.
 */
public class DemarrageTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void lesExtensionsSontChargeesEtEnregistrees() {
        final Map<String, IExtension> extensions = ExtensionHelper.getExtensionManager().getExtensions();
        // The keys are expected in this order, core first, with exactly two extensions.
        assertEquals(Arrays.asList("core", "essai"), Arrays.asList(extensions.keySet().toArray()));
        assertEquals("Essai", ExtensionHelper.getExtensionManager().getExtension("essai").getLibelle());
        // An unknown extension id gives null rather than an exception.
        assertNull(ExtensionHelper.getExtensionManager().getExtension("inconnue"));
        assertEquals("core", ExtensionHelper.getCoreExtension().getId());

        final IModule module = ModuleHelper.getModule("essai", "moduleEssai");
        assertEquals("essai", module.getIdExtension());
        assertEquals("Module d'essai", module.getLibelle());

        final ExtensionBean ligne = ligneExtension("essai");
        // The "essai" row is expected to be active and to carry version "2.1".
        assertEquals(IExtension.ETAT_ACTIF, ligne.getEtat());
        assertEquals("2.1", ligne.getVersion());
        // Asks for the modules of type 3 belonging to the extension; "moduleEssai" is expected to
        // be the only one.
        final List<ModuleBean> modules = ApplicationContextManager.getCoreContextBean("moduleDao", ModuleDAO.class)
            .getByExtensionIdAndType(ligne.getIdExtension(), Arrays.asList(3));
        assertEquals(1, modules.size());
        assertEquals("moduleEssai", modules.get(0).getIdBean());
    }

    @Test
    public void lesBeansSontFusionnes() {
        // The "liste" and "table" beans of "essai" are expected to hold the merged content, with
        // entry "b" mapped to "2".
        assertEquals(Arrays.asList("a", "b"), ApplicationContextManager.getBean("essai", "liste"));
        assertEquals("2", ((Map<?, ?>) ApplicationContextManager.getBean("essai", "table")).get("b"));
    }

    @Test
    public void leGestionnaireDeContextesTrouveLesBeans() {
        assertNotNull(ApplicationContextManager.getCoreContextBean("dataSource"));
        // A missing bean, or any bean in an unknown context, gives null.
        assertNull(ApplicationContextManager.getCoreContextBean("absent"));
        assertNull(ApplicationContextManager.getBean("inconnue", "dataSource"));
        // "moduleEssai" lives only in the extension's context: core lookups miss it, while
        // getEveryContextBean searches every context and finds it.
        assertNull(ApplicationContextManager.getCoreContextBean("moduleEssai"));
        assertNotNull(ApplicationContextManager.getEveryContextBean("moduleEssai"));
        assertEquals(1, ApplicationContextManager.getBeansOfType("essai", MessageLoader.class).size());
        // Beans of one type are gathered across contexts by bean id, so both the core and the
        // extension message loaders appear.
        assertTrue(ApplicationContextManager.getAllBeansOfType(MessageLoader.class).keySet().containsAll(Arrays.asList("messageLoader", "essaiMessages")));
    }

    /**
     * Scans every EXTENSION row and returns the first one with this bean id, or null when there is
     * none.
     */
    private static ExtensionBean ligneExtension(final String idBean) {
        for (final ExtensionBean ligne : ApplicationContextManager.getCoreContextBean("extensionDao", ExtensionDAO.class).selectAll()) {
            if (idBean.equals(ligne.getIdBean())) {
                return ligne;
            }
        }
        return null;
    }
}
