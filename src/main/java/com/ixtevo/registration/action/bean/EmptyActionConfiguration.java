/*
 * Action configuration without fields, returning a constant action id.
 */
package com.ixtevo.registration.action.bean;

import com.ixtevo.registration.action.ActionConfiguration;

public class EmptyActionConfiguration implements ActionConfiguration {

    @Override
    public String getActionId() {
        return "";
    }
}
