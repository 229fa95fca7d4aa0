package com.calrafen.extension.module;

import com.calrafen.cms.objetspartages.Objetpartage;
import com.calrafen.extension.ExtensionHelper;
import com.calrafen.extension.IExtension;
import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Accès aux modules des extensions.
 */
public final class ModuleHelper {

    private ModuleHelper() {
    }

    /**
     * @return le module de cet id déclaré dans le contexte de l'extension, ou null
     */
    public static IModule getModule(final String idExtension, final String idBeanModule) {
        return ApplicationContextManager.getBean(idExtension, idBeanModule, IModule.class);
    }

    /**
     * @return l'extension qui déclare le type d'objet, ou null
     */
    public static IExtension getExtensionModule(final Objetpartage objet) {
        return ExtensionHelper.getExtensionManager().getExtension(objet.getIdExtension());
    }
}
