package com.jaldavex.jtf.core;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.filter.ContexteFilter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Une requête des tests au moteur SG, servie comme le programme la sert : par ContexteFilter, sur le
 * contexte du programme, en français. Ses paramètres sont ceux de l'url donnée.
 */
public final class RequeteSG {

    public final MockHttpServletRequest requete;

    public final MockHttpServletResponse reponse = new MockHttpServletResponse();

    /** Le contexte dans lequel SG a servi la requête. */
    public ContexteUniv contexte;

    public RequeteSG(final String url, final MockHttpSession session) throws Exception {
        this(new MockHttpServletRequest(ApplicationDeTest.getServletContext(), "POST", SG.URL), url, session);
    }

    /**
     * @param requete la requête, préparée (ses en-têtes, ses attributs)
     */
    public RequeteSG(final MockHttpServletRequest requete, final String url, final MockHttpSession session) throws Exception {
        this.requete = requete;
        requete.setSession(session);
        requete.addPreferredLocale(Locale.FRANCE);
        for (final String parametre : StringUtils.substringAfter(url, "?").split("&")) {
            requete.addParameter(URLDecoder.decode(StringUtils.substringBefore(parametre, "="), "UTF-8"), URLDecoder.decode(StringUtils.substringAfter(parametre, "="), "UTF-8"));
        }
        new MockFilterChain(new SG() {
            @Override
            protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
                contexte = ContexteUtil.getContexteUniv();
                super.doPost(req, resp);
            }
        }, new ContexteFilter()).doFilter(requete, reponse);
    }

    public InfoBean getInfoBean() {
        return (InfoBean) requete.getAttribute(SG.ATTRIBUT_INFO_BEAN);
    }
}
