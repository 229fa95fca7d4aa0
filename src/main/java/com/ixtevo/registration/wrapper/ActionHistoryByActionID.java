/*
 * Named concrete type for a mutable pair of a string and an ActionHistory, adding nothing.
 */
package com.ixtevo.registration.wrapper;

import com.ixtevo.registration.action.history.ActionHistory;

import org.apache.commons.lang3.tuple.MutablePair;

public class ActionHistoryByActionID extends MutablePair<String, ActionHistory> {
}
