package com.drarinor.objetspartages.util;

import com.drarinor.mediatheque.utils.MediathequeHelper;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.services.ServiceMedia;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.URLResolver;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Les fichiers et les urls des médias. Un média public est rangé dans la médiathèque, sous le
 * répertoire de son type de ressource, et servi sous le motif d'url des médias (propriété système
 * media.url-pattern, "/medias/*" par défaut) ; un média privé est rangé dans le répertoire des
 * ressources et servi par la servlet de lecture des fichiers, qui en contrôle l'accès.
 */
public final class MediaUtils {

    public static final String PROPRIETE_MEDIA_URL_PATTERN = "media.url-pattern";

    public static final String MEDIA_URL_PATTERN_DEFAUT = "/medias/*";

    /** L'url d'un média privé, suivie de son id. */
    public static final String URL_MEDIA_PRIVE = "/servlet/com.drarinor.collaboratif.utils.LectureFichiergw?ID_MEDIA=";

    private MediaUtils() {
    }

    /**
     * @return le média de cet id, ou null
     */
    public static MediaBean getMedia(final Long id) {
        return id == null ? null : ApplicationContextManager.getCoreContextBean(ServiceMedia.ID_BEAN, ServiceMedia.class).getById(id);
    }

    /**
     * @return vrai quand l'url du média est un nom de fichier (vide avant l'enregistrement du
     * fichier), faux quand c'est une url
     */
    public static boolean isLocal(final MediaBean media) {
        return !URLResolver.isAvecProtocole(StringUtils.defaultString(media.getUrl()));
    }

    /**
     * @return vrai sauf quand le média est privé (isPublic vaut "0")
     */
    public static boolean isPublic(final MediaBean media) {
        return !"0".equals(media.getIsPublic());
    }

    private static String getRepertoireType(final MediaBean media) {
        String repertoire = MediathequeHelper.getAbsolutePath();
        if (StringUtils.isNotBlank(media.getTypeRessource())) {
            repertoire = repertoire + File.separator + media.getTypeRessource().toLowerCase();
        }
        return repertoire;
    }

    /**
     * @return le chemin du fichier d'un média local, "" quand il n'en a pas
     */
    public static String getPathAbsolu(final MediaBean media) {
        if (StringUtils.isBlank(media.getUrl()) || !isLocal(media)) {
            return "";
        }
        final String repertoire = isPublic(media) ? getRepertoireType(media) : RessourceUtils.getAbsolutePath();
        return repertoire + File.separator + media.getUrl();
    }

    /**
     * @return le chemin de la vignette du média, "" quand il n'en a pas
     */
    public static String getPathVignetteAbsolu(final MediaBean media) {
        if (StringUtils.isBlank(media.getUrlVignette())) {
            return "";
        }
        return getRepertoireType(media) + File.separator + media.getUrlVignette();
    }

    /**
     * @return l'url du média, relative à l'hôte pour un média local ; "" pour un média absent
     */
    static String getUrl(final MediaBean media) {
        if (media == null || StringUtils.isBlank(media.getUrl())) {
            return "";
        }
        if (!isLocal(media)) {
            return media.getUrl();
        }
        if (!isPublic(media)) {
            return URL_MEDIA_PRIVE + media.getId();
        }
        final String prefixe = StringUtils.removeEnd(StringUtils.removeEnd(System.getProperty(PROPRIETE_MEDIA_URL_PATTERN, MEDIA_URL_PATTERN_DEFAUT), "*"), "/");
        final String type = StringUtils.isBlank(media.getTypeRessource()) ? "" : media.getTypeRessource().toLowerCase() + "/";
        return prefixe + "/" + type + media.getUrl();
    }

    /**
     * @param media le média, ou null
     * @return l'url du média sur le site de la requête courante (relative hors d'une requête), "" pour
     * un média absent
     */
    public static String getUrlAbsolue(final MediaBean media) {
        final String url = getUrl(media);
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        return ctx == null || url.isEmpty() ? url : URLResolver.getRessourceUrl(url, ctx);
    }
}
