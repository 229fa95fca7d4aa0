/*
 * CKEditor object configuration that adds only the name of the toolbar the button belongs to.
 */
package com.ixtevo.toolbox.config;

public class CkeditorButtonConfiguration extends AbstractCkeditorObjectConfiguration {

    private String toolbarName;

    public String getToolbarName() {
        return toolbarName;
    }

    public void setToolbarName(String toolbarName) {
        this.toolbarName = toolbarName;
    }
}
