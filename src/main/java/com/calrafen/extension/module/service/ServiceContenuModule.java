package com.calrafen.extension.module.service;

import com.calrafen.extension.module.IModule;
import com.ixtevo.usinesite.reference.ServiceBeanReference;

import java.util.Collection;

/**
 * Les services d'export, d'import, de suppression et de références des contenus d'un ensemble de
 * modules. Un bean de ce type, déclaré dans un contexte, est trouvé par
 * {@link com.calrafen.extension.module.utils.ServiceContenuModuleHelper}.
 */
public interface ServiceContenuModule {

    /**
     * @return les modules dont les contenus passent par ces services
     */
    Collection<IModule> getModules();

    ServiceBeanExport<?> getServiceBeanExport();

    ServiceBeanImport<?> getServiceBeanImport();

    ServiceBeanDeletion getServiceBeanDeletion();

    ServiceBeanReference getServiceBeanReference();
}
