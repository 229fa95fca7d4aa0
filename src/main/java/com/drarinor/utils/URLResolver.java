package com.drarinor.utils;

import com.drarinor.multisites.InfosSite;
import com.jaldavex.jtf.database.OMContext;

import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Fait des urls relatives (/chemin) des urls absolues sur l'hôte d'un site, en http ou en https
 * selon le mode SSL du site et l'action demandée. Une url qui a déjà un protocole (ou commence par
 * "//"), ou un site absent, laisse l'url telle quelle.
 */
public final class URLResolver {

    /**
     * L'action d'une page ordinaire.
     */
    public static final int ACTION_NAVIGATION = 0;

    private static final int SSL_CONTEXTUEL = 1;

    private static final int SSL_TOUT_SITE = 2;

    private static final int BO_SSL_ACTIVE = 1;

    private static final Pattern PROTOCOLE = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.\\-]*:.*");

    private URLResolver() {
    }

    /**
     * @return vrai quand l'url a un protocole ou commence par "//"
     */
    public static boolean isAvecProtocole(final String url) {
        return url.startsWith("//") || PROTOCOLE.matcher(url).matches();
    }

    /**
     * @return l'url absolue sur le site du contexte
     */
    public static String getAbsoluteUrl(final String url, final OMContext ctx) {
        return getAbsoluteUrl(url, ctx, null);
    }

    /**
     * @return l'url absolue d'une page sur ce site, ou sur celui du contexte quand le site est null
     */
    public static String getAbsoluteUrl(final String url, final OMContext ctx, final InfosSite site) {
        return getAbsoluteUrl(url, site != null ? site : ctx.getInfosSite(), ACTION_NAVIGATION);
    }

    /**
     * @param action {@link #ACTION_NAVIGATION}, ou l'une des actions de
     *               {@link InfosSite#getHttpActions()} et {@link InfosSite#getHttpsActions()}
     * @return l'url absolue sur le site : en https quand le site est tout en https et que l'action
     * n'est pas servie en http, ou quand le https est contextuel et que l'action est servie en https
     */
    public static String getAbsoluteUrl(final String url, final InfosSite site, final int action) {
        boolean https = false;
        if (site != null && site.getSslMode() == SSL_CONTEXTUEL) {
            https = contient(site.getHttpsActions(), action);
        } else if (site != null && site.getSslMode() == SSL_TOUT_SITE) {
            https = !contient(site.getHttpActions(), action);
        }
        return getAbsoluteUrl(url, https, site);
    }

    /**
     * @return l'url absolue du back office sur le site, en https quand le back office l'est
     */
    public static String getAbsoluteBoUrl(final String url, final InfosSite site) {
        return getAbsoluteUrl(url, site != null && site.getBoSslMode() == BO_SSL_ACTIVE, site);
    }

    /**
     * @return l'url absolue sur le site, dans le protocole demandé : en https, sur le nom d'hôte et le
     * port https du site (le nom d'hôte http quand il n'en a pas)
     */
    public static String getAbsoluteUrl(final String url, final boolean https, final InfosSite site) {
        if (site == null || url == null || isAvecProtocole(url)) {
            return url;
        }
        final String hote = https && StringUtils.isNotEmpty(site.getHttpsHostname()) ? site.getHttpsHostname() : site.getHttpHostname();
        if (StringUtils.isEmpty(hote)) {
            return url;
        }
        final int port = https ? site.getHttpsPort() : site.getHttpPort();
        final StringBuilder absolue = new StringBuilder(https ? "https://" : "http://").append(hote);
        if (port != -1 && port != (https ? 443 : 80)) {
            absolue.append(':').append(port);
        }
        return absolue.append(url.startsWith("/") ? "" : "/").append(url).toString();
    }

    /**
     * @return l'url absolue d'une ressource (fichier, média) sur le site du contexte
     */
    public static String getRessourceUrl(final String url, final ContexteUniv ctx) {
        return getAbsoluteUrl(url, ctx);
    }

    private static boolean contient(final Set<Integer> actions, final int action) {
        return actions != null && actions.contains(action);
    }
}
