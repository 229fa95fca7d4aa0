/*
 * Moderation outcome of a user entry, stored by name in the MODERATED column.
 */
package com.ixtevo.userfront.bean;

public enum ModerationState {
    VALIDATED, REFUSED, NOT_MODERATED
}
