package com.calrafen.extension.module.utils;

import com.calrafen.extension.module.service.ServiceContenuModule;
import com.jaldavex.jtf.core.ClassBeanManager;

import java.util.Collection;

/**
 * Accès aux services de contenus des modules.
 */
public final class ServiceContenuModuleHelper {

    private ServiceContenuModuleHelper() {
    }

    /**
     * @return les beans {@link ServiceContenuModule} de tous les contextes, le core en premier
     */
    public static Collection<ServiceContenuModule> getServiceContenuModules() {
        return ClassBeanManager.getInstance().getBeanOfType(ServiceContenuModule.class);
    }
}
