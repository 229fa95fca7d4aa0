package com.calrafen.core.config;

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
        if (idExtension != null && !ApplicationContextManager.DEFAULT_CORE_CONTEXT.equals(idExtension)) {
            for (final PropertyConfigurer configurer : ApplicationContextManager.getBeansOfType(idExtension, PropertyConfigurer.class).values()) {
                final String valeur = configurer.getValeur(cle);
                if (valeur != null) {
                    return valeur;
                }
            }
        }
        return getCoreProperty(cle);
    }
}
