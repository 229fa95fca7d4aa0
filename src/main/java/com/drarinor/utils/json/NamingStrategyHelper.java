package com.drarinor.utils.json;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;

/**
 * Traductions des noms de propriétés Java vers les noms JSON.
 */
public final class NamingStrategyHelper {

    private static final PropertyNamingStrategies.SnakeCaseStrategy SNAKE_CASE = new PropertyNamingStrategies.SnakeCaseStrategy();

    private NamingStrategyHelper() {
    }

    /**
     * Remplace chaque majuscule par un souligné suivi de la minuscule : « idMedia » donne « id_media ».
     *
     * @param nom un nom de propriété Java
     * @return le nom JSON
     */
    public static String translateUppercaseToUnderscore(final String nom) {
        return SNAKE_CASE.translate(nom);
    }
}
