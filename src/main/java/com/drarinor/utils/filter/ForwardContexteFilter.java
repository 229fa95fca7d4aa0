package com.drarinor.utils.filter;

import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Sert chaque forward dans un contexte : celui de la requête qui fait le forward, ou, quand elle
 * n'en a pas, un contexte ouvert pour le forward et libéré à sa fin.
 */
public class ForwardContexteFilter extends ContexteFilter {

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        if (ContexteUtil.getContexteUniv() != null) {
            chain.doFilter(request, response);
        } else {
            super.doFilter(request, response, chain);
        }
    }
}
