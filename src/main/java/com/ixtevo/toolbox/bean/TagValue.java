/*
 * Mutable bean holding a tag's value, the id of its tag type and an identified flag; it is passed
 * to TagDataProvider.populateData alongside the data map.
 */
package com.ixtevo.toolbox.bean;

public class TagValue {

    private String value;

    private String tagTypeId;

    /**
     * Starts false, so a new instance counts as not identified until the setter changes it.
     */
    private boolean identified = false;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTagTypeId() {
        return tagTypeId;
    }

    public void setTagTypeId(String tagTypeId) {
        this.tagTypeId = tagTypeId;
    }

    public boolean isIdentified() {
        return identified;
    }

    public void setIdentified(boolean identified) {
        this.identified = identified;
    }
}
