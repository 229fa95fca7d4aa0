package com.ixtevo.usinesite.reference;

import com.calrafen.extension.module.IModule;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Collection;
import java.util.Map;

/**
 * Ajoute aux références d'un module les expressions de recherche que déclarent, pour lui, les beans
 * {@link ModuleReference} des contextes.
 */
public final class ModuleReferenceHelper {

    private ModuleReferenceHelper() {
    }

    /**
     * Chaque {@link ModuleReference} est initialisé ; pour ceux dont un module a cet id, les
     * expressions pour les ids vont dans refsById (quand il est donné) et celles pour les codes dans
     * refsByCode.
     */
    public static void addAllModules(final String idModule, final BeanReference refsById, final BeanReference refsByCode) {
        for (final ModuleReference moduleReference : ApplicationContextManager.getAllBeansOfType(ModuleReference.class).values()) {
            moduleReference.init();
            if (concerne(moduleReference, idModule)) {
                if (refsById != null) {
                    ajouter(refsById, moduleReference.getModulesBySearchStringForId());
                }
                ajouter(refsByCode, moduleReference.getModulesBySearchStringForCode());
            }
        }
    }

    private static boolean concerne(final ModuleReference moduleReference, final String idModule) {
        for (final IModule module : moduleReference.getModules()) {
            if (module.getId().equals(idModule)) {
                return true;
            }
        }
        return false;
    }

    private static void ajouter(final BeanReference references, final Map<String, Collection<String>> modulesBySearchString) {
        for (final Map.Entry<String, Collection<String>> entree : modulesBySearchString.entrySet()) {
            references.addModulesBySearchString(entree.getKey(), entree.getValue());
        }
    }
}
