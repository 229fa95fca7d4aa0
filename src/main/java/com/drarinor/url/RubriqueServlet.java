package com.drarinor.url;

import com.calrafen.extension.module.plugin.rubrique.BeanPageAccueil;
import com.calrafen.extension.module.plugin.rubrique.FichePageAccueilRubrique;
import com.calrafen.extension.module.plugin.rubrique.PageAccueilRubriqueManager;
import com.drarinor.multisites.InfosSite;
import com.drarinor.multisites.Site;
import com.drarinor.objetspartages.om.Rubrique;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Les pages des rubriques : l'url d'une rubrique du site de la requête (les urls de
 * {@link CacheUrlManager}) mène à sa page d'accueil, la fiche d'accueil servie par la servlet des
 * fiches ({@link #SERVLET_CONTENU}, qui la lit dans l'attribut {@link #ATTRIBUT_PAGE_ACCUEIL}) ou la
 * page de la rubrique ({@link #JSP_RUBRIQUE}) ; la rubrique devient celle de la page courante. 403
 * quand la rubrique est restreinte à des groupes DSI dont l'utilisateur n'est pas. Un
 * autre chemin est servi par la servlet par défaut du conteneur (les fichiers statiques), 404 sans
 * elle.
 */
public class RubriqueServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String JSP_RUBRIQUE = "/WEB-INF/jsp/rubrique/rubrique.jsp";

    /** La fiche d'accueil de la rubrique (FichePageAccueilRubrique.BeanFichePageAccueil). */
    public static final String ATTRIBUT_PAGE_ACCUEIL = "pageAccueilRubrique";

    public static final String SERVLET_CONTENU = "contentServlet";

    public static final String SERVLET_DEFAUT = "default";

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final InfosSite site = ctx != null ? ctx.getInfosSite() : Site.determinerSiteHote(request.getServerName());
        final String chemin = request.getServletPath() + StringUtils.defaultString(request.getPathInfo());
        final CacheUrlRubrique urls = (CacheUrlRubrique) CacheUrlManager.getInstance().call();
        final String codeRubrique = urls.getCodeRubrique(site, chemin);
        final BeanPageAccueil pageAccueil = codeRubrique == null ? null
            : PageAccueilRubriqueManager.getInstance().getBeanPageAccueil(InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique));
        if (pageAccueil == null) {
            final RequestDispatcher servletDefaut = getServletContext().getNamedDispatcher(SERVLET_DEFAUT);
            if (servletDefaut != null) {
                servletDefaut.forward(request, response);
            } else {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
            return;
        }
        if (ctx != null) {
            if (!Rubrique.controlerRestrictionRubrique(ctx, pageAccueil.getCodeRubrique())) {
                response.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            ctx.setCodeRubriquePageCourante(pageAccueil.getCodeRubrique());
        }
        if (pageAccueil instanceof FichePageAccueilRubrique.BeanFichePageAccueil) {
            request.setAttribute(ATTRIBUT_PAGE_ACCUEIL, pageAccueil);
            getServletContext().getNamedDispatcher(SERVLET_CONTENU).forward(request, response);
        } else {
            request.getRequestDispatcher(JSP_RUBRIQUE).forward(request, response);
        }
    }
}
