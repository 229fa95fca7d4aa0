/*
 * Slot contract: a UUID key, accepted card bean classes, a mutable EMPTY or FILLED state and two
 * view paths.
 */
package com.ixtevo.layout.slot;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.slot.util.SlotState;

import java.util.Collection;
import java.util.UUID;

public interface Slot {

    Collection<Class<? extends CardBean>> getAllowedCardTypes();

    UUID getKey();

    SlotState getState();

    void setState(SlotState state);

    String getView();

    String getViewBo();

}
