package com.drarinor.objetspartages.util;

import com.calrafen.core.webapp.WebAppUtil;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.File;

/**
 * Les ressources, médias joints aux contenus : les valeurs de leur média ("", 0 ou faux quand il
 * n'existe plus), et le répertoire des médias privés.
 */
public final class RessourceUtils {

    public static final String REPERTOIRE_RESSOURCES = "ressources";

    private RessourceUtils() {
    }

    /**
     * @return le répertoire des médias privés, sous le répertoire de travail
     */
    public static String getAbsolutePath() {
        return WebAppUtil.getRepertoireTravail() + File.separator + REPERTOIRE_RESSOURCES;
    }

    /**
     * @return le média de la ressource, lu une fois par ressource, ou un média vide quand il n'existe plus
     */
    private static MediaBean getMedia(final RessourceBean ressource) {
        if (ressource.mediaLu() == null) {
            final MediaBean media = ressource.getIdMedia() == null ? null
                : ApplicationContextManager.getCoreContextBean(ServiceMedia.ID_BEAN, ServiceMedia.class).getById(ressource.getIdMedia());
            ressource.retenirMedia(media != null ? media : new MediaBean());
        }
        return ressource.mediaLu();
    }

    /**
     * @return le format du fichier (son type MIME)
     */
    public static String getFormat(final RessourceBean ressource) {
        return getMedia(ressource).getFormat();
    }

    /**
     * @return l'url du fichier, relative à l'hôte pour un fichier local
     */
    public static String getUrl(final RessourceBean ressource) {
        final MediaBean media = getMedia(ressource);
        return media.getId() == null ? "" : MediaUtils.getUrl(media);
    }

    public static String getTitre(final RessourceBean ressource) {
        return getMedia(ressource).getTitre();
    }

    /**
     * @return le nom d'origine du fichier
     */
    public static String getSource(final RessourceBean ressource) {
        return getMedia(ressource).getSource();
    }

    public static boolean isLocal(final RessourceBean ressource) {
        final MediaBean media = getMedia(ressource);
        return media.getId() != null && MediaUtils.isLocal(media);
    }

    /**
     * @return le poids du fichier en Ko
     */
    public static Long getPoids(final RessourceBean ressource) {
        final Long poids = getMedia(ressource).getPoids();
        return poids != null ? poids : 0L;
    }
}
