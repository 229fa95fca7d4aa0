package com.calrafen.ihm;

import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Dépose dans la requête des JSP du front office les données qu'elles lisent : le contexte de la
 * requête, son site, sa langue et la rubrique de la page courante.
 */
public class FrontOfficeFilter implements Filter {

    /** Le {@link ContexteUniv} de la requête. */
    public static final String ATTRIBUT_CONTEXTE = "ctx";

    /** Le site de la requête (InfosSite), absent quand l'application n'a pas de site. */
    public static final String ATTRIBUT_SITE = "infosSite";

    /** Le code de la langue de la requête. */
    public static final String ATTRIBUT_LANGUE = "langue";

    /** La rubrique de la page courante (InfosRubriques), un item vide quand la page n'en a pas. */
    public static final String ATTRIBUT_RUBRIQUE_COURANTE = "rubriqueCourante";

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        if (ctx != null) {
            request.setAttribute(ATTRIBUT_CONTEXTE, ctx);
            request.setAttribute(ATTRIBUT_SITE, ctx.getInfosSite());
            request.setAttribute(ATTRIBUT_LANGUE, ctx.getLangue());
            request.setAttribute(ATTRIBUT_RUBRIQUE_COURANTE, InfosRubriquesUtils.renvoyerItemRubrique(ctx.getCodeRubriquePageCourante()));
        }
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
