package com.drarinor.url;

import com.drarinor.multisites.InfosSite;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.URLResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

/**
 * Les urls "friendly" des fiches. L'url d'une fiche est, sous le chemin de sa rubrique (celui des
 * urls de rubrique de {@link CacheUrlManager}), le segment
 * "&lt;libellé&gt;,&lt;code objet&gt;,&lt;code&gt;,&lt;langue&gt;", selon le motif d'url des
 * contenus (propriété système content.url-pattern, "*.kjsp" par défaut) : par exemple
 * "/actualites/la-rentree,0015,1234,0.kjsp".
 */
public final class UrlManager {

    public static final String PROPRIETE_CONTENT_URL_PATTERN = "content.url-pattern";

    public static final String CONTENT_URL_PATTERN_DEFAUT = "*.kjsp";

    private static final String SEPARATEUR = ",";

    private UrlManager() {
    }

    /**
     * @param infosSite le site de la fiche, ou null
     * @param rubrique la rubrique où l'afficher, ou null
     * @param meta la métadonnée de la fiche
     * @return l'url de la fiche, relative à l'hôte du site
     */
    public static String calculerUrlFiche(final InfosSite infosSite, final InfosRubriques rubrique, final MetatagBean meta) {
        final String segment = Chaine.formatString(meta.getMetaLibelleFiche()) + SEPARATEUR + encoder(meta.getMetaCodeObjet()) + SEPARATEUR + encoder(meta.getMetaCode())
            + SEPARATEUR + encoder(meta.getMetaLangue());
        final String pattern = System.getProperty(PROPRIETE_CONTENT_URL_PATTERN, CONTENT_URL_PATTERN_DEFAUT);
        final String chemin = getCheminRubrique(infosSite, rubrique) + segment;
        if (pattern.startsWith("*")) {
            return "/" + chemin + pattern.substring(1);
        }
        return StringUtils.removeEnd(pattern, "*") + chemin;
    }

    /**
     * @return le chemin de l'url de la rubrique sur le site, terminé par "/" ; "" sans url de rubrique
     */
    private static String getCheminRubrique(final InfosSite infosSite, final InfosRubriques rubrique) {
        if (infosSite == null || rubrique == null || StringUtils.isEmpty(rubrique.getCode())) {
            return "";
        }
        final CacheUrlRubrique urls = (CacheUrlRubrique) CacheUrlManager.getInstance().call();
        final String urlRubrique = urls.getUrlRubrique(infosSite, rubrique.getCode());
        final String urlSite = URLResolver.getAbsoluteUrl("/", infosSite, URLResolver.ACTION_NAVIGATION);
        return urlRubrique != null && urlRubrique.startsWith(urlSite) ? urlRubrique.substring(urlSite.length()) : "";
    }

    /**
     * Lit le dernier segment d'une url de fiche.
     *
     * @param chemin le chemin de l'url, sans l'hôte
     * @return le code objet, le code et la langue de la fiche, ou null quand ce n'est pas une url de
     * fiche
     */
    public static String[] lireUrlFiche(final String chemin) {
        final String pattern = System.getProperty(PROPRIETE_CONTENT_URL_PATTERN, CONTENT_URL_PATTERN_DEFAUT);
        String segment = StringUtils.substringAfterLast("/" + StringUtils.defaultString(chemin), "/");
        if (pattern.startsWith("*")) {
            segment = StringUtils.removeEnd(segment, pattern.substring(1));
        }
        final String[] valeurs = StringUtils.splitPreserveAllTokens(segment, SEPARATEUR);
        if (valeurs.length != 4) {
            return null;
        }
        return new String[] {decoder(valeurs[1]), decoder(valeurs[2]), decoder(valeurs[3])};
    }

    private static String encoder(final String valeur) {
        try {
            return URLEncoder.encode(StringUtils.defaultString(valeur), StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decoder(final String valeur) {
        try {
            return URLDecoder.decode(valeur.replace("+", "%2B"), StandardCharsets.UTF_8.name());
        } catch (final UnsupportedEncodingException | IllegalArgumentException e) {
            return valeur;
        }
    }
}
