/*
 * Holds one slot's mutable state: a key that is random for each instance until setKey replaces it,
 * a state that starts at EMPTY, the accepted card classes, and front and back office JSP paths
 * that stay null until set.
 */
package com.ixtevo.layout.slot.impl;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.slot.Slot;
import com.ixtevo.layout.slot.util.SlotState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * Un emplacement de layout : sa clé, son état (vide tant qu'aucune card ne l'occupe), les types
 * de card qu'il accepte et les JSP qui l'affichent.
 */
public class BaseSlot implements Slot {

    private UUID key = UUID.randomUUID();

    private SlotState state = SlotState.EMPTY;

    /**
     * This is empty by default, and the getter returns this list itself, so callers that add
     * classes change what the slot accepts.
     */
    private Collection<Class<? extends CardBean>> allowedCardTypes = new ArrayList<>();

    private String view;

    private String viewBo;

    @Override
    public Collection<Class<? extends CardBean>> getAllowedCardTypes() {
        return allowedCardTypes;
    }

    public void setAllowedCardTypes(Collection<Class<? extends CardBean>> allowedCardTypes) {
        this.allowedCardTypes = allowedCardTypes;
    }

    @Override
    public UUID getKey() {
        return key;
    }

    public void setKey(UUID key) {
        this.key = key;
    }

    @Override
    public SlotState getState() {
        return state;
    }

    /**
     * Any state is stored as given, null included, with no check against the current one.
     */
    @Override
    public void setState(SlotState state) {
        this.state = state;
    }

    @Override
    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    @Override
    public String getViewBo() {
        return viewBo;
    }

    public void setViewBo(String viewBo) {
        this.viewBo = viewBo;
    }
}
