package com.calrafen.tag.interpreteur;

import com.calrafen.extension.module.plugin.toolbox.IPluginTag;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * Pairs a JSP path with an IPluginTag, both set through setters. getOutputJsp takes the current
 * page's writer, servlet context, request and response. It returns the output as a String and may
 * throw ServletException or IOException.
 */
public interface InterpreteurTemplateTag {

    /**
     * Gets the pathJsp.
     *
     * @return String the path jsp
     */
    public String getPathJsp();

    /**
     * Define the pathJsp.
     *
     * @param pathJsp la jsp à donner au plugin
     */
    public void setPathJsp(String pathJsp);
    
    /**
     * Obtain the PluginTag.
     *
     * @return the pluginTag
     */
    public IPluginTag getPluginTag();
    
    /**
     * Define the PluginTag.
     *
     * @param pluginTag the pluginTag to set
     */
    public void setPluginTag(IPluginTag pluginTag);

    /**
     * Return the JSP output.
     *
     * @return the JSP output
     * @param out le writer de la JSP
     * @param application le contexte de la servlet
     * @param request la requête courante
     * @param response la réponse courante
     * @throws IOException
     * @throws ServletException
     */
    public String getOutputJsp(JspWriter out, ServletContext application, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

}
