/*
 * Named ArrayList type holding BaseSlot elements, adding no behavior of its own.
 */
package com.ixtevo.layout.slot.util;

import com.ixtevo.layout.slot.impl.BaseSlot;

import java.util.ArrayList;

public class SlotList extends ArrayList<BaseSlot> {
}
