package com.ixtevo.layout.tag;

import com.calrafen.extension.ExtensionConfigurer;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag qui affiche un élément de layout par la JSP de front ou de back office de son modèle de vue.
 * Le modèle de vue est l'attribut de nom {@link #retrieveKey} (page, requête, session ou
 * application). La page est de back office quand son chemin est sous
 * {@link ExtensionConfigurer#ADMIN_PATH}.
 *
 * @param <V> le type du modèle de vue
 */
public abstract class AbstractLayoutTag<V> extends TagSupport {

    private static final long serialVersionUID = -2118457394061927358L;

    protected String retrieveKey;

    protected V viewModel;

    protected boolean front;

    @Override
    public int doStartTag() throws JspException {
        viewModel = (V) pageContext.findAttribute(retrieveKey);
        front = !((HttpServletRequest) pageContext.getRequest()).getServletPath().startsWith(ExtensionConfigurer.ADMIN_PATH);
        return SKIP_BODY;
    }

    /**
     * Inclut une JSP dans la page.
     *
     * @param path le chemin de la JSP
     */
    protected void includeJSP(String path) throws JspException {
        try {
            pageContext.include(path);
        } catch (ServletException | IOException e) {
            throw new JspException("Impossible d'inclure " + path, e);
        }
    }
}
