package com.ixtevo.userfront.history;

/**
 * The user's moderation status.
 */
public enum Moderation {
/** Moderation refused. */
    REFUSED,
    /** Moderation validated. */
    VALIDATED,
    /** WAITING for moderation. */
    WAITING;
}
