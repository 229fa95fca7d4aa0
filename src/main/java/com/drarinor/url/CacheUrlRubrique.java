package com.drarinor.url;

import com.drarinor.multisites.InfosSite;
import com.drarinor.utils.URLResolver;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

/**
 * Les urls des rubriques, calculées par {@link CacheUrlManager} : l'url de chaque rubrique de
 * chaque site (clé "alias du site;code de la rubrique"), et l'inverse.
 */
public class CacheUrlRubrique implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Hashtable<String, String> lstUrlNavigation = new Hashtable<>();

    private final Hashtable<String, String> lstNavigationUrl = new Hashtable<>();

    /**
     * @return la clé d'une rubrique d'un site : "alias du site;code de la rubrique"
     */
    static String getIdNavigation(final String alias, final String codeRubrique) {
        return alias + ";" + codeRubrique;
    }

    /**
     * @return l'url de la rubrique sur le site ("" quand elle n'a pas de page d'accueil), null sans
     * site ou quand elle n'en a pas
     */
    public String getUrlRubrique(final InfosSite site, final String codeRubrique) {
        return site == null ? null : lstUrlNavigation.get(getIdNavigation(site.getAlias(), codeRubrique));
    }

    /**
     * @param chemin un chemin d'url du site, sans l'hôte
     * @return le code de la rubrique dont c'est l'url sur le site, null sans site ou quand ce n'est
     * pas une url de rubrique
     */
    public String getCodeRubrique(final InfosSite site, final String chemin) {
        final String idNavigation = site == null ? null : lstNavigationUrl.get(URLResolver.getAbsoluteUrl(chemin, site, URLResolver.ACTION_NAVIGATION));
        return idNavigation == null ? null : StringUtils.substringAfter(idNavigation, ";");
    }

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
