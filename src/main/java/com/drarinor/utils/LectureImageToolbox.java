package com.drarinor.utils;

import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.util.MediaUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Sert l'image insérée dans un texte par la boîte à outils : le fichier du média image dont le
 * paramètre {@link #PARAMETRE_ID_IMAGE} donne l'id ; 404 pour un autre média.
 */
public class LectureImageToolbox extends FileReaderServlet {

    private static final long serialVersionUID = 1L;

    public static final String PARAMETRE_ID_IMAGE = "ID_IMAGE";

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        final MediaBean media = MediaUtils.getMedia(getId(request, PARAMETRE_ID_IMAGE));
        if (media != null && ("image".equalsIgnoreCase(media.getTypeRessource()) || StringUtils.startsWith(media.getFormat(), "image/"))) {
            envoyerMedia(request, response, media);
        } else {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }
}
