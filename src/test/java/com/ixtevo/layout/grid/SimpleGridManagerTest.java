/*
 * Checks the simple grids declared in the core context through simpleGridManager. They are listed
 * by name, at least uneColonne and deuxColonnes, and lookup by name gives the same instance. A
 * grid has its rows, columns, slots, slot keys and state, and front view; an unknown name gives
 * null.
 */
package com.ixtevo.layout.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.ixtevo.layout.grid.impl.SimpleGrid;
import com.ixtevo.layout.grid.managers.impl.SimpleGridManager;
import com.ixtevo.layout.slot.util.SlotState;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les grilles simples déclarées dans le contexte core, par le bean simpleGridManager.
 */
public class SimpleGridManagerTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void lesGrillesDeclareesSontDonneesSousLeurNomAvecLeursEmplacements() {
        final SimpleGridManager manager = ApplicationContextManager.getCoreContextBean("simpleGridManager", SimpleGridManager.class);
        final Map<String, SimpleGrid> grilles = manager.getAvailableGrids();
        assertTrue(grilles.keySet().containsAll(Arrays.asList("uneColonne", "deuxColonnes")));

        final SimpleGrid grille = manager.getGridByName("deuxColonnes");
        // assertSame: lookup by name returns the instance held in the available grids.
        assertSame(grilles.get("deuxColonnes"), grille);
        assertEquals(1, grille.getRows());
        assertEquals(2, grille.getColumns());
        // One row by two columns gives two slots.
        assertEquals(2, grille.getSlots().size());
        // The second slot's key is fixed by the grid's declaration.
        assertEquals(UUID.fromString("36460aed-065d-477f-a00c-43d1fb37751b"), grille.getSlots().get(1).getKey());
        // A declared slot starts empty.
        assertEquals(SlotState.EMPTY, grille.getSlots().get(1).getState());
        assertEquals("/WEB-INF/jsp/layout/grid/fo/simpleGrid.jsp", grille.getView());
        // An unknown name gives null rather than an exception.
        assertNull(manager.getGridByName("inconnue"));
    }
}
