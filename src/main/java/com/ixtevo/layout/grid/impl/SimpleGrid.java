/*
 * Grid layout that sets its viewBo and view JSP paths on construction.
 */
package com.ixtevo.layout.grid.impl;

public class SimpleGrid extends AbstractGrid {

    {
        viewBo = "/adminsite/layout/grid/bo/simpleGrid.jsp";
        view = "/WEB-INF/jsp/layout/grid/fo/simpleGrid.jsp";
    }
}
