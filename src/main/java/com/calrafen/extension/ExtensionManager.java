/*
 * Rebuilds the set of loaded extensions each time the observed ExtensionConfigurer notifies it,
 * then mirrors that set into the EXTENSION and MODULE tables. Spring injects the root context and
 * the DAOs, and afterPropertiesSet subscribes to the configurer. Each update call then closes the
 * previous extension contexts and builds new ones. It registers every context with
 * ApplicationContextManager under its extension id, runs the merge step on those contexts and
 * finally writes the rows. The extensions map is the shared result read by getExtension and
 * getExtensions, while contextesExtensions is only touched inside the synchronized update.
 */
package com.calrafen.extension;

import com.calrafen.core.context.MergedContextBean;
import com.calrafen.extension.bean.ExtensionBean;
import com.calrafen.extension.bean.ModuleBean;
import com.calrafen.extension.dao.ExtensionDAO;
import com.calrafen.extension.dao.ModuleDAO;
import com.calrafen.extension.module.IModule;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Gestionnaire des extensions : à chaque rafraîchissement de l'{@link ExtensionConfigurer}, il crée les
 * contextes des extensions, les enregistre dans l'{@link ApplicationContextManager}, fusionne les
 * {@link MergedContextBean} et enregistre les extensions et leurs modules dans les tables EXTENSION et
 * MODULE.
 */
@SuppressWarnings("deprecation")
public class ExtensionManager implements Observer, ApplicationContextAware, InitializingBean {

    public static final String ID_BEAN = "extensionManager";

    private static final Logger LOG = LoggerFactory.getLogger(ExtensionManager.class);

    private ApplicationContext contexteRacine;

    private ExtensionConfigurer extensionConfigurer;

    private ExtensionDAO extensionDao;

    private ModuleDAO moduleDao;

    /**
     * Replaced as a whole, never modified in place: update builds a new map and publishes an
     * unmodifiable view through this volatile field. Readers that do not hold the lock therefore
     * see either the old or the new complete map. It stays empty until the first update.
     */
    private volatile Map<String, IExtension> extensions = Collections.emptyMap();

    /**
     * Holds the extension contexts of the last refresh, in the order the configurer returned them,
     * so the next refresh can close them.
     */
    private final Map<String, ApplicationContext> contextesExtensions = new LinkedHashMap<String, ApplicationContext>();

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.contexteRacine = applicationContext;
    }

    @Override
    public void afterPropertiesSet() {
        // Requires setExtensionConfigurer to have run first; nothing is loaded until the
        // configurer notifies its observers.
        extensionConfigurer.addObserver(this);
    }

    @Override
    public synchronized void update(final Observable configurer, final Object argument) {
        // The old contexts are closed before the new ones are created; the cast throws
        // ClassCastException for any context that is not a ConfigurableApplicationContext.
        for (final ApplicationContext ancien : contextesExtensions.values()) {
            ((ConfigurableApplicationContext) ancien).close();
        }
        contextesExtensions.clear();
        contextesExtensions.putAll(extensionConfigurer.initAllApplicationContext(contexteRacine));

        final Map<String, IExtension> nouvelles = new LinkedHashMap<String, IExtension>();
        // The root context's bean named ID_CORE goes in first, so core comes first in every later
        // loop, followed by the extensions in the configurer's order.
        nouvelles.put(ExtensionHelper.ID_CORE, contexteRacine.getBean(ExtensionHelper.ID_CORE, IExtension.class));
        // The contexts must be registered before fusionner runs, because it looks beans up through
        // ApplicationContextManager by context id.
        ApplicationContextManager.setApplicationContext(ExtensionHelper.ID_CORE, contexteRacine);
        for (final Map.Entry<String, ApplicationContext> contexte : contextesExtensions.entrySet()) {
            ApplicationContextManager.setApplicationContext(contexte.getKey(), contexte.getValue());
            // Each extension context must define an IExtension bean whose name is exactly its own
            // key.
            nouvelles.put(contexte.getKey(), contexte.getValue().getBean(contexte.getKey(), IExtension.class));
        }
        for (final Map.Entry<String, IExtension> extension : nouvelles.entrySet()) {
            // The map key overrides any id the extension bean carried, and every module is tied to
            // that same key, so extension ids always equal context ids.
            extension.getValue().setId(extension.getKey());
            for (final IModule module : extension.getValue().getModules()) {
                module.setIdExtension(extension.getKey());
            }
        }
        // Published before fusionner and enregistrer, which both iterate over this field; if a
        // mandatory merge fails, the new map stays published but no rows are written.
        extensions = Collections.unmodifiableMap(nouvelles);
        fusionner();
        enregistrer();
    }

    /**
     * Exécute merge() sur les MergedContextBean de chaque contexte. L'échec d'un bean obligatoire arrête
     * le démarrage ; celui d'un autre est journalisé.
     */
    private void fusionner() {
        for (final String idContexte : extensions.keySet()) {
            for (final Map.Entry<String, MergedContextBean> bean : ApplicationContextManager.getBeansOfType(idContexte, MergedContextBean.class).entrySet()) {
                try {
                    bean.getValue().merge();
                } catch (final Exception e) {
                    if (bean.getValue().isMandatory()) {
                        // Thrown out of update, which skips the remaining beans and enregistrer.
                        throw new IllegalStateException("Fusion impossible du bean " + bean.getKey() + " de l'extension " + idContexte, e);
                    }
                    LOG.error("Fusion impossible du bean " + bean.getKey() + " de l'extension " + idContexte, e);
                }
            }
        }
    }

    /**
     * Enregistre les extensions chargées et leurs modules : les autres passent à l'état non actif, les
     * modules disparus sont supprimés.
     */
    private void enregistrer() {
        final Date maintenant = new Date();
        // Every extension row is first marked non-active; the rows of loaded extensions are
        // rewritten below with their own state, so only unloaded extensions keep the non-active
        // mark.
        extensionDao.updateAllState(IExtension.ETAT_NON_ACTIF);
        // Same reset for module rows, passing null as the extension id; module rows not rewritten
        // by enregistrerModules keep this state and are deleted at the end.
        moduleDao.updateStateByExtensionId(IExtension.ETAT_NON_ACTIF, null);
        final Map<String, ExtensionBean> lignes = new HashMap<String, ExtensionBean>();
        for (final ExtensionBean ligne : extensionDao.selectAll()) {
            // If several rows share an idBean, the first one returned by selectAll is the one that
            // gets updated.
            if (!lignes.containsKey(ligne.getIdBean())) {
                lignes.put(ligne.getIdBean(), ligne);
            }
        }
        for (final IExtension extension : extensions.values()) {
            ExtensionBean ligne = lignes.get(extension.getId());
            final boolean nouvelle = ligne == null;
            if (nouvelle) {
                ligne = new ExtensionBean();
                ligne.setIdBean(extension.getId());
                // The creation date is set only on insert, while the modification date is
                // refreshed on every pass.
                ligne.setDateCreation(maintenant);
            }
            ligne.setLibelle(extension.getLibelle());
            ligne.setDateModification(maintenant);
            ligne.setEtat(extension.getEtat());
            ligne.setType(extension.getType());
            ligne.setVersion(extension.getVersion());
            if (nouvelle) {
                extensionDao.add(ligne);
                // The row is read back by idBean so that enregistrerModules receives the
                // idExtension assigned on insert.
                ligne = chercherExtension(extension.getId());
            } else {
                extensionDao.update(ligne);
            }
            enregistrerModules(ligne.getIdExtension(), extension.getModules(), maintenant);
        }
        // Removes the module rows that no pass above rewrote with another state: those of unloaded
        // extensions and those of modules no longer declared.
        moduleDao.deleteByState(IExtension.ETAT_NON_ACTIF);
    }

    private void enregistrerModules(final Long idExtension, final Collection<IModule> modules, final Date maintenant) {
        final List<Integer> types = typesDe(modules);
        // Fetches only this extension's rows of the module types present; an empty module
        // collection skips both the query and the loop.
        final List<ModuleBean> existants = types.isEmpty() ? new ArrayList<ModuleBean>() : moduleDao.getByExtensionIdAndType(idExtension, types);
        for (final IModule module : modules) {
            ModuleBean ligne = null;
            for (final ModuleBean existant : existants) {
                // A match needs both the bean id and the type, and with several matches the last
                // one in the list wins. Example: module "m" of type 2 matches row ("m", 2) but not
                // ("m", 3). A type change therefore inserts a new row, and the old one is deleted
                // as non-active.
                if (existant.getIdBean().equals(module.getId()) && existant.getType() == module.getType()) {
                    ligne = existant;
                }
            }
            final boolean nouveau = ligne == null;
            if (nouveau) {
                ligne = new ModuleBean();
                ligne.setIdBean(module.getId());
                ligne.setIdExtension(idExtension);
                ligne.setDateCreation(maintenant);
                // The bean id, extension key, creation date and type are set only on insert; the
                // label, modification date and state are refreshed on every pass.
                ligne.setType(module.getType());
            }
            ligne.setLibelle(module.getLibelle());
            ligne.setDateModification(maintenant);
            ligne.setEtat(module.getEtat());
            if (nouveau) {
                moduleDao.add(ligne);
            } else {
                moduleDao.update(ligne);
            }
        }
    }

    /**
     * Gives one entry per module, keeping duplicates: three modules of types 1, 1 and 2 give [1,
     * 1, 2].
     */
    private static List<Integer> typesDe(final Collection<IModule> modules) {
        final List<Integer> types = new ArrayList<Integer>();
        for (final IModule module : modules) {
            types.add(module.getType());
        }
        return types;
    }

    /**
     * Scans all rows linearly and returns the first one with this idBean, or null.
     */
    private ExtensionBean chercherExtension(final String idBean) {
        for (final ExtensionBean ligne : extensionDao.selectAll()) {
            if (idBean.equals(ligne.getIdBean())) {
                return ligne;
            }
        }
        return null;
    }

    /**
     * @return les extensions chargées, sous leur id (qui est aussi celui de leur contexte)
     */
    public Map<String, IExtension> getExtensions() {
        return extensions;
    }

    /**
     * @return l'extension de cet id, ou null
     */
    public IExtension getExtension(final String id) {
        return extensions.get(id);
    }

    public void setExtensionConfigurer(final ExtensionConfigurer extensionConfigurer) {
        this.extensionConfigurer = extensionConfigurer;
    }

    public void setExtensionDao(final ExtensionDAO extensionDao) {
        this.extensionDao = extensionDao;
    }

    public void setModuleDao(final ModuleDAO moduleDao) {
        this.moduleDao = moduleDao;
    }
}
