package com.drarinor.multisites;

import com.drarinor.multisites.bean.impl.InfosSiteImpl;
import com.drarinor.objetspartages.cache.CacheInfosSiteManager;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Les sites de l'application, tels que les garde le cache des sites : par alias, par nom d'hôte,
 * par rubrique, et le site principal.
 */
public final class Site {

    private Site() {
    }

    /**
     * @return les sites, par alias
     */
    @SuppressWarnings("unchecked")
    public static Map<String, InfosSite> getListeInfosSites() {
        return (Map<String, InfosSite>) CacheInfosSiteManager.getInstance().call();
    }

    /**
     * @return le site de cet alias, ou null
     */
    public static InfosSite renvoyerItemSite(final String alias) {
        return getListeInfosSites().get(alias);
    }

    /**
     * @return le site principal, ou null quand aucun site ne l'est
     */
    public static InfosSite getSitePrincipal() {
        for (final InfosSite site : getListeInfosSites().values()) {
            if (((InfosSiteImpl) site).isSitePrincipal()) {
                return site;
            }
        }
        return null;
    }

    /**
     * @param hote le nom d'hôte d'une requête
     * @return le site dont c'est le nom d'hôte http ou https, ou l'un des autres noms (la casse ne
     * compte pas) ; le site principal quand aucun site n'a ce nom
     */
    public static InfosSite determinerSiteHote(final String hote) {
        for (final InfosSite site : getListeInfosSites().values()) {
            if (StringUtils.equalsIgnoreCase(hote, site.getHttpHostname()) || StringUtils.equalsIgnoreCase(hote, site.getHttpsHostname())) {
                return site;
            }
            for (final String alias : ((InfosSiteImpl) site).getListeHostAlias()) {
                if (StringUtils.equalsIgnoreCase(hote, alias)) {
                    return site;
                }
            }
        }
        return getSitePrincipal();
    }

    /**
     * @return le site de la rubrique, les sites de toutes les rubriques compris (voir
     * {@link #determinerSiteRubrique(String, boolean)})
     */
    public static InfosSite determinerSiteRubrique(final String codeRubrique) {
        return determinerSiteRubrique(codeRubrique, true);
    }

    /**
     * @param codeRubrique le code d'une rubrique
     * @param avecSiteToutesRubriques vrai pour rendre, quand aucun site n'a la rubrique ni l'une de ses
     * mères, un site sans rubrique (il couvre toutes les rubriques), le site principal s'il en est un
     * @return le site dont la rubrique est celle-ci, ou sinon la plus proche de ses mères, ou null
     */
    public static InfosSite determinerSiteRubrique(final String codeRubrique, final boolean avecSiteToutesRubriques) {
        InfosRubriques rubrique = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique);
        String code = codeRubrique;
        while (StringUtils.isNotEmpty(code)) {
            for (final InfosSite site : getListeInfosSites().values()) {
                if (code.equals(site.getCodeRubrique())) {
                    return site;
                }
            }
            rubrique = rubrique.getRubriqueMere();
            code = rubrique == null ? null : rubrique.getCode();
        }
        InfosSite siteToutesRubriques = null;
        if (avecSiteToutesRubriques) {
            for (final InfosSite site : getListeInfosSites().values()) {
                if (StringUtils.isEmpty(site.getCodeRubrique()) && (siteToutesRubriques == null || ((InfosSiteImpl) site).isSitePrincipal())) {
                    siteToutesRubriques = site;
                }
            }
        }
        return siteToutesRubriques;
    }
}
