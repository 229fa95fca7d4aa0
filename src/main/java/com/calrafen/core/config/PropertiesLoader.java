/*
 * Loads the resources given to setLocations into one Properties object, read as UTF-8, skipping
 * files that do not exist.
 */
package com.calrafen.core.config;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.support.PropertiesLoaderSupport;

public class PropertiesLoader extends PropertiesLoaderSupport {
    public Properties loadProperties() throws IOException {
        setFileEncoding("UTF-8");
        setIgnoreResourceNotFound(Boolean.TRUE);
        return mergeProperties();
    }
}
