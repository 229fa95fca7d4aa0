package com.ixtevo.layout.manager;

import com.ixtevo.layout.Layout;

import java.util.Map;

/**
 * Donne les layouts d'un type.
 *
 * @param <T> le type de layout
 */
public interface LayoutManager<T extends Layout> {

    /**
     * @return les layouts de ce type, sous leur nom
     */
    Map<String, T> getLayouts();
}
