/*
 * Grid manager bound to SimpleGrid, adding nothing beyond the inherited lookups.
 */
package com.ixtevo.layout.grid.managers.impl;

import com.ixtevo.layout.grid.impl.SimpleGrid;

public class SimpleGridManager extends AbstractGridManager<SimpleGrid> {
}
