/*
 * Base for TagDataProvider implementations that stores the id passed to setForId and returns it
 * from getForId, leaving populateData to subclasses.
 */
package com.ixtevo.toolbox.provider.impl;

import com.ixtevo.toolbox.provider.TagDataProvider;

public abstract class AbstractTagDataProvider implements TagDataProvider {

    private String forId;

    public void setForId(String forId) {
        this.forId = forId;
    }

    @Override
    public String getForId() {
        return this.forId;
    }

}
