package com.ixtevo.toolbox.model.builder;

import java.util.Map;

/**
 * Results appear only as entries written into the map passed in.
 */
public interface TagModelBuilder {

    /**
     * Gets tag identifier to which this builder is dedicated.
     * @return
     */
    String getForId();

    /**
     * Populates given data Map {@code datas} within business objects.
     * @param datas
     */
    void populateData(Map<String, String> datas);

}
