package com.jaldavex.jtf.core;

import com.drarinor.utils.EscapeString;
import com.drarinor.utils.URLResolver;
import com.jaldavex.jtf.database.OMContext;

/**
 * Les urls des processus du moteur {@link SG}.
 */
public final class ProcessusHelper {

    private ProcessusHelper() {
    }

    /**
     * L'url qui lance l'action d'un processus : /servlet/com.jaldavex.jtf.core.SG?EXT=..&amp;PROC=..&amp;ACTION=..
     * suivis des paramètres (EXT est omis pour le core).
     *
     * @param ctx le contexte, pour une url absolue sur son site, ou null pour l'url relative
     * @param idExtension l'extension du processus
     * @param processus le processus
     * @param action l'action
     * @param parametres les paramètres, chacun { nom, valeur }, ou null
     * @return l'url
     */
    public static String getUrlProcessAction(final OMContext ctx, final String idExtension, final String processus, final String action, final String[][] parametres) {
        final StringBuilder url = new StringBuilder(SG.URL).append('?');
        if (idExtension != null && !ApplicationContextManager.DEFAULT_CORE_CONTEXT.equals(idExtension)) {
            url.append("EXT=").append(EscapeString.escapeURL(idExtension)).append('&');
        }
        url.append("PROC=").append(EscapeString.escapeURL(processus)).append("&ACTION=").append(EscapeString.escapeURL(action));
        if (parametres != null) {
            for (final String[] parametre : parametres) {
                url.append('&').append(EscapeString.escapeURL(parametre[0])).append('=').append(EscapeString.escapeURL(parametre[1]));
            }
        }
        return ctx == null ? url.toString() : URLResolver.getAbsoluteUrl(url.toString(), ctx);
    }
}
