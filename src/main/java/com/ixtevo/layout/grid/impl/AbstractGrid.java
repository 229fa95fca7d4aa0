/*
 * Holds a grid layout's data as plain mutable properties: id, name and description, row and column
 * counts, its slots, the card classes it accepts, a context flag, and the front and back office
 * JSP paths. The getters and setId implement the layout interface, while the other setters serve
 * configuration. Nothing is computed or checked: each getter returns the stored value or object
 * itself.
 */
package com.ixtevo.layout.grid.impl;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.grid.GridLayout;
import com.ixtevo.layout.slot.util.SlotList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Une grille : un layout de lignes et de colonnes, avec ses emplacements. Chaque grille donne,
 * dans {@link #view} et {@link #viewBo}, les JSP qui l'affichent en front et en back office.
 */
public abstract class AbstractGrid implements GridLayout {

    private Long id;

    private String name;

    private String description;

    /**
     * The row and column counts start at 0 and are stored unchecked, so zero or negative values
     * pass through as given.
     */
    private int rows;

    private int columns;

    /**
     * This starts as an empty list, and getSlots returns this very object, so changes made through
     * it change the grid.
     */
    private SlotList slots = new SlotList();

    private Collection<Class<? extends CardBean>> allowedCardTypes = new ArrayList<>();

    private boolean context;

    /**
     * There is no setter here: being protected, both view paths stay null unless a subclass or a
     * class of this package assigns them.
     */
    protected String view;

    protected String viewBo;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    @Override
    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public SlotList getSlots() {
        return slots;
    }

    public void setSlots(SlotList slots) {
        this.slots = slots;
    }

    @Override
    public Collection<Class<? extends CardBean>> getAllowedCardTypes() {
        return allowedCardTypes;
    }

    public void setAllowedCardTypes(Collection<Class<? extends CardBean>> allowedCardTypes) {
        this.allowedCardTypes = allowedCardTypes;
    }

    @Override
    public boolean hasContext() {
        return context;
    }

    public void setContext(boolean context) {
        this.context = context;
    }

    @Override
    public String getView() {
        return view;
    }

    @Override
    public String getViewBo() {
        return viewBo;
    }
}
