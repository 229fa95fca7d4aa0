package com.ixtevo.usinesite.servlet;

import com.calrafen.core.webapp.WebAppUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sert les fichiers des sites (les fichiers des propriétés de leur template) : l'url
 * {@link WebAppUtil#getRelatifFichiersSitesPath()}&lt;alias&gt;/&lt;propriété&gt;/&lt;fichier&gt; donne le
 * fichier de même chemin dans {@link WebAppUtil#getAbsoluteFichiersSitesPath()} ; 404 quand il n'y
 * est pas.
 */
public class FichiersUASServlet extends HttpServlet {

    private static final long serialVersionUID = 6163880524719470712L;

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        final File repertoire = new File(WebAppUtil.getAbsoluteFichiersSitesPath()).getCanonicalFile();
        final String chemin = request.getPathInfo();
        final File fichier = new File(repertoire, chemin == null ? "" : chemin).getCanonicalFile();
        if (!fichier.isFile() || !fichier.getPath().startsWith(repertoire.getPath() + File.separator)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        final String type = getServletContext().getMimeType(fichier.getName());
        response.setContentType(type != null ? type : "application/octet-stream");
        response.setContentLengthLong(fichier.length());
        Files.copy(fichier.toPath(), response.getOutputStream());
    }
}
