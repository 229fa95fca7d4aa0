package com.ixtevo.toolbox.provider;

import com.ixtevo.toolbox.bean.TagValue;

import java.util.Map;

/**
 * Unlike TagModelBuilder, populateData also receives the TagValue being processed.
 */
public interface TagDataProvider {

    /**
     * Gets id for which this data provider is dedicated.
     * @return
     */
    String getForId();

    /**
     * Populates given data Map {@code datas} at runtime, when running.
     * Allows dynamic data provisioning.
     * @param datas
     * @param tagValue
     */
    void populateData(Map<String, String> datas, TagValue tagValue);

}
