package com.calrafen.cms.objetspartages.om;

/**
 * Interface contenant les méthodes relatives à la redirection.
 *
 */
public interface ContentRedirect {
    /**
     * Fourni l'url de redirection pour ce contenu.
     *
     * @return url en chaine de caractères
     */
    String getUrlRedirect();
}
