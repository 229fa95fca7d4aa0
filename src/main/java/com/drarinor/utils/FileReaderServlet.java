package com.drarinor.utils;

import com.drarinor.mediatheque.utils.MediathequeHelper;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.services.ServiceRessource;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.objetspartages.util.RessourceUtils;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.LogAppFilter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Sert le fichier d'une ressource jointe à un contenu, en ligne, par son id (paramètre
 * {@link #PARAMETRE_ID_RESSOURCE}) : le fichier de son média. Un fichier n'est servi que depuis le
 * répertoire de son média (la médiathèque pour un média public, les ressources pour un privé), un
 * média privé qu'à un utilisateur connecté (403 sinon) ; 404 pour le reste.
 */
public class FileReaderServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String PARAMETRE_ID_RESSOURCE = "ID_RESSOURCE";

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        final ServiceRessource serviceRessource = ApplicationContextManager.getCoreContextBean(ServiceRessource.ID_BEAN, ServiceRessource.class);
        final RessourceBean ressource = serviceRessource.getById(getId(request, PARAMETRE_ID_RESSOURCE));
        if (ressource == null || !ServiceRessource.ETAT_EN_LIGNE.equals(ressource.getEtat())) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        envoyerMedia(request, response, MediaUtils.getMedia(ressource.getIdMedia()));
    }

    /**
     * @return la valeur numérique du paramètre, 0 quand elle n'en est pas une
     */
    protected static Long getId(final HttpServletRequest request, final String parametre) {
        return NumberUtils.toLong(request.getParameter(parametre));
    }

    /**
     * Envoie le fichier d'un média local ; 404 pour un média absent ou sans fichier, 403 pour un média
     * privé sans utilisateur connecté.
     */
    protected void envoyerMedia(final HttpServletRequest request, final HttpServletResponse response, final MediaBean media) throws IOException {
        final String chemin = media == null ? "" : MediaUtils.getPathAbsolu(media);
        if (chemin.isEmpty()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        } else if (MediaUtils.isPublic(media)) {
            envoyerFichier(response, new File(chemin), MediathequeHelper.getAbsolutePath());
        } else if (isConnecte(request)) {
            envoyerFichier(response, new File(chemin), RessourceUtils.getAbsolutePath());
        } else {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
        }
    }

    private static boolean isConnecte(final HttpServletRequest request) {
        final HttpSession session = request.getSession(false);
        return session != null && session.getAttribute(LogAppFilter.ATTRIBUT_CODE_UTILISATEUR) != null;
    }

    /**
     * Envoie le fichier quand il est dans ce répertoire ; 404 sinon.
     */
    protected void envoyerFichier(final HttpServletResponse response, final File fichier, final String repertoire) throws IOException {
        final File fichierCanonique = fichier.getCanonicalFile();
        if (!fichierCanonique.isFile() || !fichierCanonique.getPath().startsWith(new File(repertoire).getCanonicalPath() + File.separator)) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        final String type = getServletContext().getMimeType(fichierCanonique.getName());
        response.setContentType(type != null ? type : "application/octet-stream");
        response.setContentLengthLong(fichierCanonique.length());
        Files.copy(fichierCanonique.toPath(), response.getOutputStream());
    }
}
