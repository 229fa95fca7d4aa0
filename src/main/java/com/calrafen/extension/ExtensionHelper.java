package com.calrafen.extension;

import com.calrafen.core.webapp.WebAppUtil;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Accès au gestionnaire des extensions et aux extensions.
 */
public final class ExtensionHelper {

    public static final String ID_CORE = ApplicationContextManager.DEFAULT_CORE_CONTEXT;

    private ExtensionHelper() {
    }

    public static ExtensionManager getExtensionManager() {
        return ApplicationContextManager.getCoreContextBean(ExtensionManager.ID_BEAN, ExtensionManager.class);
    }

    public static ExtensionConfigurer getExtensionConfigurer() {
        return ApplicationContextManager.getCoreContextBean(ExtensionConfigurer.ID_BEAN, ExtensionConfigurer.class);
    }

    /**
     * @return l'extension du contexte racine (bean "core")
     */
    public static IExtension getCoreExtension() {
        return ApplicationContextManager.getCoreContextBean(ID_CORE, IExtension.class);
    }

    /**
     * Chemin d'une JSP dans l'extension : le chemin relatif de l'extension suivi du chemin donné.
     *
     * @param idExtension l'extension
     * @param path le chemin de la JSP dans l'application
     * @param defaut vrai pour revenir au chemin de l'application quand l'extension n'a pas la JSP
     * @return le chemin de la JSP
     */
    public static String getTemplateExtension(final String idExtension, final String path, final boolean defaut) {
        final IExtension extension = getExtensionManager() == null ? null : getExtensionManager().getExtension(idExtension);
        if (extension == null || ID_CORE.equals(idExtension) || StringUtils.isEmpty(extension.getRelativePath())) {
            return path;
        }
        final String cheminExtension = StringUtils.removeEnd(extension.getRelativePath(), "/") + path;
        if (defaut && !new File(WebAppUtil.getAbsolutePath() + cheminExtension).exists()) {
            return path;
        }
        return cheminExtension;
    }
}
