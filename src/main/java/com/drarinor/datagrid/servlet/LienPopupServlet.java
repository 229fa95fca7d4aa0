/*
 * Answers an editor's link request with the friendly URL as plain text. A non-empty CODE_RUBRIQUE
 * wins over any object parameters. Otherwise both CODE_OBJET and CODE are needed, and the URL is
 * resolved through CacheUrlManager using the current ContexteUniv's site and current rubrique.
 * Missing parameters give 400, and an empty result gives 404.
 */
package com.drarinor.datagrid.servlet;

import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.Rubrique;
import com.drarinor.url.CacheUrlManager;
import com.drarinor.url.UrlCacheRequest;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Le lien qu'insère un éditeur : l'url "friendly" de la rubrique demandée (paramètre CODE_RUBRIQUE,
 * sur son site) ou de la fiche demandée (paramètres CODE_OBJET, CODE et LANGUE, l'url de
 * {@link CacheUrlManager}), en texte. 400 sans rubrique ni fiche, 404 quand elle n'a pas d'url.
 */
public class LienPopupServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String PARAMETRE_CODE_RUBRIQUE = "CODE_RUBRIQUE";

    public static final String PARAMETRE_CODE_OBJET = "CODE_OBJET";

    public static final String PARAMETRE_CODE = "CODE";

    public static final String PARAMETRE_LANGUE = "LANGUE";

    @Override
    protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        final String codeRubrique = req.getParameter(PARAMETRE_CODE_RUBRIQUE);
        final String codeObjet = req.getParameter(PARAMETRE_CODE_OBJET);
        final String code = req.getParameter(PARAMETRE_CODE);
        final String lien;
        if (StringUtils.isNotEmpty(codeRubrique)) {
            // The rubrique's URL is computed on the site that Site.determinerSiteRubrique finds
            // for that code.
            lien = Rubrique.getCacheUrlRubrique().getUrlRubrique(Site.determinerSiteRubrique(codeRubrique), codeRubrique);
        } else if (StringUtils.isNotEmpty(codeObjet) && StringUtils.isNotEmpty(code)) {
            final ContexteUniv ctx = ContexteUtil.getContexteUniv();
            // Without site info in the context the alias is empty, and an absent LANGUE parameter
            // becomes an empty string rather than null.
            final UrlCacheRequest demande = new UrlCacheRequest(ctx.getInfosSite() == null ? "" : ctx.getInfosSite().getAlias(), ctx.getCodeRubriquePageCourante(), "",
                codeObjet, code, StringUtils.defaultString(req.getParameter(PARAMETRE_LANGUE)), "");
            // The cast on null selects the getAbsoluteUrlFriendly overload taking a MetatagBean;
            // no metatag is passed, so the URL comes from the request built above.
            lien = CacheUrlManager.getInstance().getAbsoluteUrlFriendly("", ctx, (MetatagBean) null, demande);
        } else {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        // Both branches end here, so a null or empty URL from either lookup gives 404.
        if (StringUtils.isEmpty(lien)) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        resp.setContentType("text/plain;charset=UTF-8");
        resp.getWriter().write(lien);
    }
}
