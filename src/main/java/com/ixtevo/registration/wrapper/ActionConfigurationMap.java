/*
 * Named concrete type for a HashMap of ActionConfiguration by string key, adding no behaviour.
 */
package com.ixtevo.registration.wrapper;

import com.ixtevo.registration.action.ActionConfiguration;

import java.util.HashMap;

public class ActionConfigurationMap extends HashMap<String, ActionConfiguration> {
}
