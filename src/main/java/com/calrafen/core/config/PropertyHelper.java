package com.calrafen.core.config;

import com.calrafen.extension.IExtension;
import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Lecture des propriétés du core et des extensions.
 */
public final class PropertyHelper {

    private PropertyHelper() {
    }

    /**
     * @return la propriété du core, ou null quand elle est absente
     */
    public static String getCoreProperty(final String cle) {
        return PropertyConfigurer.getProperty(cle);
    }

    /**
     * @return la propriété de l'extension, sinon celle du core, ou null
     */
    public static String getProperty(final String idExtension, final String cle) {
        final IExtension extension = ApplicationContextManager.DEFAULT_CORE_CONTEXT.equals(idExtension) ? null : ApplicationContextManager.getBean(idExtension, idExtension, IExtension.class);
        final String valeur = extension == null ? null : extension.getProperty(cle);
        return valeur == null ? getCoreProperty(cle) : valeur;
    }
}
