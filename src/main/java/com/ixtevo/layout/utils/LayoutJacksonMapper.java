/*
 * Holds one shared, statically configured Jackson ObjectMapper for layout JSON that tolerates
 * empty beans and unknown properties and uses a camel-case naming strategy.
 */
package com.ixtevo.layout.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.drarinor.utils.json.CamelCaseNamingStrategy;

public class LayoutJacksonMapper {

    private static ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // While a serialization view is active, properties without a view annotation are left out.
        mapper.configure(MapperFeature.DEFAULT_VIEW_INCLUSION, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        mapper.setPropertyNamingStrategy(new CamelCaseNamingStrategy());
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }

}
