/*
 * Named concrete type for an ArrayList of string and ActionHistory pairs, adding no behaviour.
 */
package com.ixtevo.registration.wrapper;

import com.ixtevo.registration.action.history.ActionHistory;

import java.util.ArrayList;

import org.apache.commons.lang3.tuple.Pair;

public class ActionHistoryList extends ArrayList<Pair<String, ActionHistory>> {
}
