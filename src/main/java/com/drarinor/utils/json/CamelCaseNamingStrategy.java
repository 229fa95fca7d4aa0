package com.drarinor.utils.json;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;

/**
 * Nommage JSON en lowerCamelCase : les propriétés gardent le nom Java de leur accesseur
 * (« actionId », « modelDescriptorId »).
 */
public class CamelCaseNamingStrategy extends PropertyNamingStrategies.LowerCamelCaseStrategy {

    private static final long serialVersionUID = -2365209386185377463L;
}
