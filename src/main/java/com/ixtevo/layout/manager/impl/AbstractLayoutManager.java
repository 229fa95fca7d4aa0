package com.ixtevo.layout.manager.impl;

import com.ixtevo.layout.Layout;
import com.ixtevo.layout.manager.LayoutManager;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Les layouts d'un type sont les beans de ce type déclarés dans le contexte core et dans ceux des
 * extensions. Le type est celui que la classe fille donne à sa classe mère.
 *
 * @param <T> le type de layout
 */
public abstract class AbstractLayoutManager<T extends Layout> implements LayoutManager<T> {

    private Class<T> layoutClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    @Override
    public Map<String, T> getLayouts() {
        final Map<String, T> layouts = new LinkedHashMap<>();
        for (final T layout : ApplicationContextManager.getAllBeansOfType(layoutClass).values()) {
            layouts.put(layout.getName(), layout);
        }
        return layouts;
    }
}
