/*
 * Implements both grid lookups by delegating to the inherited getLayouts map, so they always see
 * the same registered grids.
 */
package com.ixtevo.layout.grid.managers.impl;

import com.ixtevo.layout.grid.GridLayout;
import com.ixtevo.layout.grid.managers.GridManager;
import com.ixtevo.layout.manager.impl.AbstractLayoutManager;

import java.util.Map;

public abstract class AbstractGridManager<T extends GridLayout> extends AbstractLayoutManager<T> implements GridManager<T> {

    @Override
    public Map<String, T> getAvailableGrids() {
        return getLayouts();
    }

    @Override
    public T getGridByName(String name) {
        // Map.get semantics apply, so a name with no registered grid gives null.
        return getLayouts().get(name);
    }
}
