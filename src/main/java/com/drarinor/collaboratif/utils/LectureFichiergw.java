package com.drarinor.collaboratif.utils;

import com.drarinor.mediatheque.utils.MediathequeHelper;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.utils.FileReaderServlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sert les fichiers des médias : sous le motif d'url des médias ("/medias/*" par défaut), le fichier
 * de même chemin dans la médiathèque ; à l'url de la servlet, le fichier du média dont le paramètre
 * {@link #PARAMETRE_ID_MEDIA} donne l'id (les médias privés ne sont servis que là, à un utilisateur
 * connecté) ; 404 pour le reste.
 */
public class LectureFichiergw extends FileReaderServlet {

    private static final long serialVersionUID = 1L;

    public static final String PARAMETRE_ID_MEDIA = "ID_MEDIA";

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        if (request.getParameter(PARAMETRE_ID_MEDIA) != null) {
            envoyerMedia(request, response, MediaUtils.getMedia(getId(request, PARAMETRE_ID_MEDIA)));
        } else if (request.getPathInfo() != null) {
            envoyerFichier(response, new File(MediathequeHelper.getAbsolutePath(), request.getPathInfo()), MediathequeHelper.getAbsolutePath());
        } else {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }
}
