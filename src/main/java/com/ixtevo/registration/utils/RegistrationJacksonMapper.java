package com.ixtevo.registration.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.drarinor.utils.json.CamelCaseNamingStrategy;

public class RegistrationJacksonMapper {

    /**
     * One mapper shared by every caller and configured once in the static block, so any later
     * reconfiguration affects all users.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    static  {
        // Allow empty beans
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Exclude properties without a view annotation when a view is active
        mapper.configure(MapperFeature.DEFAULT_VIEW_INCLUSION, false);
        // JSON properties with no matching field are skipped instead of failing deserialization.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Camel case property naming
        mapper.setPropertyNamingStrategy(new CamelCaseNamingStrategy());
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }
}
