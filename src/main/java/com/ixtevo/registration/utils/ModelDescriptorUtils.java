/*
 * Static helpers that fetch ModelDescriptor beans from the application context and pick out the
 * actions that follow a given action in a descriptor's action map.
 */
package com.ixtevo.registration.utils;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.ixtevo.registration.action.Action;
import com.ixtevo.registration.bean.ModelDescriptor;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModelDescriptorUtils {

    /**
     * Throws a plain Exception without a message when no bean with that id and type is found, so
     * the caller sees no extension id in the error.
     */
    public static ModelDescriptor getModelDescriptor(String extensionId) throws Exception {
        ModelDescriptor modelDescriptor = ApplicationContextManager.getEveryContextBean(extensionId, ModelDescriptor.class);
        if (modelDescriptor == null) {
            throw new Exception();
        }
        return modelDescriptor;
    }

    public static Collection<ModelDescriptor> getAllModelDescriptor() {
        return ApplicationContextManager.getAllBeansOfType(ModelDescriptor.class).values();
    }

    /**
     * Returns the actions strictly after the one keyed actionOrigin, in getActions() iteration
     * order, kept by the LinkedHashMap. Example: keys a, b, c with origin "a" give {b, c}; origin
     * "c" or an unknown key gives an empty map. A null origin throws NullPointerException at
     * equals.
     */
    public static Map<String, Action> getActionsAfterActionId(String actionOrigin, ModelDescriptor modelDescriptor) {
        Map<String, Action> actions = modelDescriptor.getActions();
        Map<String, Action> actionToProcess = new LinkedHashMap<>();
        Map.Entry<String, Action> currentAction;
        boolean actionFind = Boolean.FALSE;
        for (Map.Entry<String, Action> actionEntry : actions.entrySet()) {
            currentAction = actionEntry;
            if (actionFind) {
                actionToProcess.put(actionEntry.getKey(), actionEntry.getValue());
            } else if (actionOrigin.equals(currentAction.getKey())) {
                actionFind = Boolean.TRUE;
            }
        }
        return actionToProcess;
    }

}
