package com.jaldavex.jtf.core;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.MDC;

/**
 * Donne aux lignes de journal écrites pendant une requête le contexte de cette requête : l'adresse
 * du client, l'uri et le code de l'utilisateur connecté. Le journal le lit sous la clé
 * {@link #CLE_CONTEXTE} (%X{requete}) ; la clé est retirée à la fin de la requête.
 */
public class LogAppFilter implements Filter {

    public static final String CLE_CONTEXTE = "requete";

    /**
     * L'attribut de session qui porte le code de l'utilisateur connecté.
     */
    public static final String ATTRIBUT_CODE_UTILISATEUR = "CODE";

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        final HttpServletRequest requete = (HttpServletRequest) request;
        final StringBuilder contexte = new StringBuilder("[").append(requete.getRemoteAddr()).append(' ').append(requete.getRequestURI());
        final HttpSession session = requete.getSession(false);
        final Object codeUtilisateur = session == null ? null : session.getAttribute(ATTRIBUT_CODE_UTILISATEUR);
        if (codeUtilisateur != null) {
            contexte.append(' ').append(codeUtilisateur);
        }
        MDC.put(CLE_CONTEXTE, contexte.append("] ").toString());
        try {
            chain.doFilter(request, response);
        } finally {
            MDC.remove(CLE_CONTEXTE);
        }
    }

    @Override
    public void destroy() {
    }
}
