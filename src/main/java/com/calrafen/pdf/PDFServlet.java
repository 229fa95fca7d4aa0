package com.calrafen.pdf;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * La version PDF d'une page de l'application : le paramètre {@link #PARAMETRE_URL} donne l'url de la
 * page (un chemin, ou une url sur l'hôte de la requête), servie ici et écrite en PDF comme le fait
 * {@link PDFFilter} ; 400 pour une autre url.
 */
public class PDFServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String PARAMETRE_URL = "URL";

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        final String chemin = getChemin(request, request.getParameter(PARAMETRE_URL));
        if (chemin == null) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        final RequestDispatcher page = request.getRequestDispatcher(chemin);
        final String url = StringUtils.removeEnd(request.getRequestURL().toString(), request.getRequestURI()) + request.getContextPath() + chemin;
        PDFFilter.ecrirePdf(request, response, new FilterChain() {

            @Override
            public void doFilter(final ServletRequest requete, final ServletResponse reponse) throws IOException, ServletException {
                page.forward(requete, reponse);
            }
        }, url);
    }

    /**
     * @return le chemin de la page dans l'application (avec ses paramètres), ou null quand l'url
     * n'est pas une page de l'application sur cet hôte
     */
    private static String getChemin(final HttpServletRequest request, final String url) {
        final URI uri;
        try {
            uri = new URI(StringUtils.defaultString(url));
        } catch (final URISyntaxException e) {
            return null;
        }
        if ((uri.getHost() != null && !uri.getHost().equalsIgnoreCase(request.getServerName())) || uri.getRawPath() == null
            || !uri.getRawPath().startsWith(request.getContextPath() + "/")) {
            return null;
        }
        final String chemin = uri.getRawPath().substring(request.getContextPath().length());
        return uri.getRawQuery() == null ? chemin : chemin + "?" + uri.getRawQuery();
    }
}
