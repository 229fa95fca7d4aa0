package com.drarinor.utils;

import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.url.CacheUrlManager;
import com.drarinor.url.CacheUrlRubrique;
import com.jaldavex.jtf.exception.ErreurApplicative;
import com.jaldavex.jtf.webutils.FormateurHTML;

import org.apache.commons.lang3.StringUtils;

/**
 * Mise en forme des textes pour le front office.
 */
public final class UnivWebFmt {

    private UnivWebFmt() {
    }

    /**
     * @param ctx   le contexte de la requête
     * @param texte un texte saisi
     * @return le texte en HTML : chaque retour à la ligne devenu "&lt;BR&gt;", "" pour null
     */
    public static String formaterEnHTML(final ContexteUniv ctx, final String texte) throws Exception {
        return FormateurHTML.formaterEnHTML(texte);
    }

    /**
     * @param ctx          le contexte de la requête
     * @param codeRubrique le code d'une rubrique
     * @return l'url de la page d'accueil de la rubrique, sur le site de la rubrique (celui du contexte
     * quand elle n'en a pas)
     * @throws ErreurApplicative quand la rubrique n'a pas d'url
     */
    public static String renvoyerUrlAccueilRubrique(final ContexteUniv ctx, final String codeRubrique) throws Exception {
        InfosSite site = Site.determinerSiteRubrique(codeRubrique);
        if (site == null) {
            site = ctx.getInfosSite();
        }
        final CacheUrlRubrique urls = (CacheUrlRubrique) CacheUrlManager.getInstance().call();
        final String url = urls.getUrlRubrique(site, codeRubrique);
        if (StringUtils.isEmpty(url)) {
            throw new ErreurApplicative("Pas de page d'accueil pour la rubrique " + codeRubrique);
        }
        return url;
    }
}
