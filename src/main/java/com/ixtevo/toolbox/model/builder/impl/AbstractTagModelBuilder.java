/*
 * Base for TagModelBuilder implementations that keeps the tag identifier set through the setter
 * and returns it from getForId; subclasses supply populateData.
 */
package com.ixtevo.toolbox.model.builder.impl;

import com.ixtevo.toolbox.model.builder.TagModelBuilder;

public abstract class AbstractTagModelBuilder implements TagModelBuilder {

    private String forId;

    public void setForId(String forId) {
        this.forId = forId;
    }

    @Override
    public String getForId() {
        return this.forId;
    }
}
