/*
 * Two slot states, EMPTY or FILLED, read and set through Slot.
 */
package com.ixtevo.layout.slot.util;

public enum SlotState {
    EMPTY,
    FILLED;
    private SlotState() {
    }
}
