package com.drarinor.utils.filter;

import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Sert chaque requête avec son {@link ContexteUniv}, que donne {@link ContexteUtil#getContexteUniv()},
 * et le libère à la fin. Le contexte qui était en place avant (une requête d'erreur) est remis
 * ensuite.
 */
public class ContexteFilter implements Filter {

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        final ContexteUniv precedent = ContexteUtil.getContexteUniv();
        final ContexteUniv contexte = new ContexteUniv((HttpServletRequest) request);
        ContexteUtil.setContexteUniv(contexte);
        try {
            chain.doFilter(request, response);
        } finally {
            contexte.release();
            ContexteUtil.setContexteUniv(precedent);
        }
    }

    @Override
    public void destroy() {
    }
}
