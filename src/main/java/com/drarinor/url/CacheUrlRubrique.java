package com.drarinor.url;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Les urls des rubriques, calculées par {@link CacheUrlManager} : l'url de chaque rubrique de
 * chaque site (clé "alias du site;code de la rubrique"), et l'inverse.
 */
public class CacheUrlRubrique implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Hashtable<String, String> lstUrlNavigation = new Hashtable<>();

    private final Hashtable<String, String> lstNavigationUrl = new Hashtable<>();

    /**
     * @return les urls par "alias;code rubrique"
     */
    public Hashtable<String, String> getLstUrlNavigation() {
        return lstUrlNavigation;
    }

    /**
     * @return les "alias;code rubrique" par url
     */
    public Hashtable<String, String> getLstNavigationUrl() {
        return lstNavigationUrl;
    }
}
