package com.ixtevo.usinesite.servlet;

import com.calrafen.core.webapp.WebAppUtil;
import com.drarinor.utils.FileReaderServlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sert les fichiers des sites (les fichiers des propriétés de leur template) : l'url
 * {@link WebAppUtil#getRelatifFichiersSitesPath()}&lt;alias&gt;/&lt;propriété&gt;/&lt;fichier&gt; donne le
 * fichier de même chemin dans {@link WebAppUtil#getAbsoluteFichiersSitesPath()} ; 404 quand il n'y
 * est pas.
 */
public class FichiersUASServlet extends FileReaderServlet {

    private static final long serialVersionUID = 6163880524719470712L;

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        final String repertoire = WebAppUtil.getAbsoluteFichiersSitesPath();
        final String chemin = request.getPathInfo();
        envoyerFichier(response, new File(repertoire, chemin == null ? "" : chemin), repertoire);
    }
}
