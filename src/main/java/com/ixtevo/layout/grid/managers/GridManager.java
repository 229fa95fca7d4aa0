/*
 * Layout manager contract for grid types, returning all grids keyed by name or one grid by name.
 */
package com.ixtevo.layout.grid.managers;

import com.ixtevo.layout.grid.GridLayout;
import com.ixtevo.layout.manager.LayoutManager;

import java.util.Map;

public interface GridManager<T extends GridLayout> extends LayoutManager<T> {

    Map<String, T> getAvailableGrids();

    T getGridByName(String name);

}
