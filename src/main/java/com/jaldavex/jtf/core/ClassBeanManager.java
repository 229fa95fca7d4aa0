package com.jaldavex.jtf.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Les beans d'un type, pris dans tous les contextes de l'application.
 */
public final class ClassBeanManager {

    private static final ClassBeanManager INSTANCE = new ClassBeanManager();

    private ClassBeanManager() {
    }

    public static ClassBeanManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return les beans de ce type du contexte core puis de chaque extension, dans l'ordre de leur
     * déclaration
     */
    public <T> Collection<T> getBeanOfType(final Class<T> type) {
        return new ArrayList<>(ApplicationContextManager.getAllBeansOfType(type).values());
    }
}
