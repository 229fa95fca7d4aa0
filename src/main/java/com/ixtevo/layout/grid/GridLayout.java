/*
 * Layout contract that also reports a grid's row and column counts.
 */
package com.ixtevo.layout.grid;

import com.ixtevo.layout.Layout;

public interface GridLayout extends Layout {

    int getRows();
    int getColumns();

}
