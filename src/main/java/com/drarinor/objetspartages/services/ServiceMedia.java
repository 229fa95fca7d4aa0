package com.drarinor.objetspartages.services;

import com.jaldavex.jtf.core.LangueUtil;
import com.jaldavex.jtf.exception.ErreurApplicative;
import com.drarinor.mediatheque.CacheMediaManager;
import com.drarinor.mediatheque.utils.MediathequeHelper;
import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.dao.impl.MediaDAO;
import com.drarinor.objetspartages.util.MediaUtils;
import com.drarinor.objetspartages.util.RessourceUtils;
import com.drarinor.utils.FileUtil;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseWhere;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MEDIA CRUD Operations
 */
public class ServiceMedia {

    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(ServiceMedia.class);

    /** The Constant ID_BEAN. */
    public static final String ID_BEAN = "serviceMedia";

    /** The media DAO. */
    private MediaDAO mediaDAO;

    /** Setter Bean Spring. */
    public void setMediaDAO(MediaDAO mediaDAO) {
        this.mediaDAO = mediaDAO;
    }

    /**
     * Retourne un media a partir de son id.
     * @param id id
     */
    public MediaBean getById(Long id) {
        return mediaDAO.getById(id);
    }

    /**
     * Suppression d'un media a partir de son id.
     * @param id id
     */
    public void delete(Long id) {
        mediaDAO.delete(id);
    }

    /**
     * Sauvegarde d'un media.
     * @param mediaBean media
     * @param sAbsolutePathFile chemin du fichier
     * @param sAbsolutePathVignette chemin de la vignette
     * @param sFileName nom du fichier
     * @param sVignetteName nom de la vignette
     * @throws ErreurApplicative une erreur
     */
    // TODO modifier l'ordre des parametres ?
    public void save(MediaBean mediaBean, String sAbsolutePathFile, String sAbsolutePathVignette,
                     String sFileName, String sVignetteName) throws ErreurApplicative {
        // The old paths are read before the bean is modified, so they still point at the previous
        // files when those are deleted after the update.
        String sOldAbsolutePathFile = MediaUtils.getPathAbsolu(mediaBean);
        String sOldAbsolutePathVignette = MediaUtils.getPathVignetteAbsolu(mediaBean);
        boolean suppressionFile = false;
        boolean suppressionVignette = false;
        // Only local media get their main file copied. For other media suppressionFile stays false
        // and the old file is never deleted.
        if (MediaUtils.isLocal(mediaBean)) {
            // A path differing from the stored one marks the old file for deletion, even when the
            // new temporary file turns out not to exist.
            if (!sAbsolutePathFile.equals(sOldAbsolutePathFile)) {
                suppressionFile = true;
                File tmpFile = new File(sAbsolutePathFile);
                if (tmpFile.exists()) {
                    String repertoire;
                    // Public media go under the mediatheque directory, in a subfolder named after
                    // the lowercased resource type, so type "IMAGE" ends in ".../image". Private
                    // media go to the resources directory with no subfolder.
                    if (MediaUtils.isPublic(mediaBean)) {
                        repertoire = MediathequeHelper.getAbsolutePath();
                        if (mediaBean.getTypeRessource().length() > 0) {
                            repertoire = String.format("%s%s%s", repertoire, File.separator, mediaBean.getTypeRessource().toLowerCase());
                        }
                    } else {
                        repertoire = RessourceUtils.getAbsolutePath();
                    }
                    File fRepertoire = new File(repertoire);
                    boolean okDirs = true;
                    if (!fRepertoire.exists()) {
                        okDirs = fRepertoire.mkdirs();
                    }
                    // Failing to create the directory is only logged. The copy is still attempted,
                    // and its IOException is what surfaces as ErreurApplicative.
                    if (!okDirs) {
                        LOG.error(String.format("Impossible de creer le repertoire des medias :%s " +
                                "(verifier les droits d'ecriture sur le repertoire)", fRepertoire));
                    }
                    String newPath = repertoire + File.separator + sFileName;
                    try {
                        // The last flag is false exactly when the upload and the thumbnail share
                        // one temporary path.
                        FileUtil.primitiveCopierFichier(tmpFile, new File(newPath), !sAbsolutePathFile.equals(sAbsolutePathVignette));
                    } catch (IOException e) {
                        throw new ErreurApplicative(String.format("Une erreur est survenue lors de l'enregistrement du média : %s", e.getMessage()));
                    }
                    // Only the file name is stored. The directory is derived again from the
                    // media's public flag and resource type.
                    mediaBean.setUrl(sFileName);
                }
            }
        }

        // The thumbnail is handled for every media, local or not, and always goes under the
        // mediatheque directory, even for private media.
        if (!sAbsolutePathVignette.equals(sOldAbsolutePathVignette)) {
            suppressionVignette = true;
            File tmpFile = new File(sAbsolutePathVignette);
            if (tmpFile.exists()) {
                String repertoire = MediathequeHelper.getAbsolutePath();
                if (StringUtils.isNotBlank(mediaBean.getTypeRessource())) {
                    repertoire = repertoire + File.separator + mediaBean.getTypeRessource().toLowerCase();
                }
                File fRepertoire = new File(repertoire);
                boolean okDirs = true;
                if (!fRepertoire.exists()) {
                    okDirs = fRepertoire.mkdirs();
                }
                if (!okDirs) {
                    LOG.error(String.format("Impossible de creer le repertoire des medias :%s (verifier les droits d'ecriture sur le repertoire)", fRepertoire));
                }
                // The thumbnail is named "v_" plus the thumbnail name, or plus the file name when
                // the thumbnail name is blank. "photo.jpg" gives "v_photo.jpg", which matches the
                // value stored in urlVignette below.
                String newPath = repertoire + File.separator + "v_";
                if (StringUtils.isNotBlank(sVignetteName)) {
                    newPath += sVignetteName;
                } else {
                    newPath += sFileName;
                }
                FileUtil.copierFichier(tmpFile, new File(newPath), true);
                mediaBean.setUrlVignette("v_" + (StringUtils.isNotBlank(sVignetteName) ? sVignetteName : sFileName));
            }
        }

        // Old files are removed only for an existing media and only after the DAO update has
        // returned. deleteQuietly ignores deletion failures.
        if (mediaBean.getId() != null && mediaBean.getId() != 0) {
            mediaDAO.update(mediaBean);
            if (suppressionFile && StringUtils.isNotBlank(sOldAbsolutePathFile)) {
                FileUtils.deleteQuietly(new File(sOldAbsolutePathFile));
            }
            if (suppressionVignette && StringUtils.isNotBlank(sOldAbsolutePathVignette)) {
                FileUtils.deleteQuietly(new File(sOldAbsolutePathVignette));
            }
        } else {
            mediaDAO.add(mediaBean);
        }
        // The cache is refreshed for both insert and update so that readers see the new URLs.
        CacheMediaManager.getInstance().refresh(mediaBean, true);
    }

    /**
     * Retourne la valeur de la propriete 'property' de la traduction du media.
     * @param media le media
     * @param property la propriete
     */
    public String getTraductionData(MediaBean media, String property) {
        String sRes = "";
        Properties properties = new Properties();
        try {
            // A read error is only logged and leaves the properties empty, so the method returns
            // "". A missing property also gives "".
            properties.load(new StringReader(media.getTraductionData()));
        } catch (IOException e) {
            LOG.error("erreur de la lecture des properties du media", e);
        }
        if (properties.get(property) != null) {
            sRes = (String) properties.get(property);
        }
        return sRes;
    }

    /**
     * Retourne la valeur de la propriete 'property' de la donnée spécifique du media.
     * @param media le media
     * @param property la propriete
     */
    public String getSpecificData(MediaBean media, String property) {
        String sRes = "";
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(media.getSpecificData()));
        } catch (IOException e) {
            LOG.error("erreur de la lecture des properties du media", e);
        }
        if (properties.get(property) != null) {
            sRes = (String) properties.get(property);
        }
        return sRes;
    }

    /**
     * Retourne les données spécifiques du média dans le metadatas de l'affichage détaillé en formatant les données.
     * @param media le media
     */
    public String getSpecificDataAsString(MediaBean media) {
        String sRes = "";
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(media.getSpecificData()));
        } catch (IOException e) {
            LOG.error("erreur de la lecture des properties du media", e);
        }
        Enumeration<Object> e = properties.keys();
        while (e.hasMoreElements()) {
            String propertie = (String) e.nextElement();
            String value = properties.getProperty(propertie);
            // Empty values and values equal to "0" are skipped. Each kept entry becomes one "key :
            // value" line with the key lowercased, for example "WIDTH=640" gives "width : 640".
            // Line order follows the Properties keys enumeration, not the stored text.
            if (value.length() > 0 && !"0".equals(value)) {
                if (sRes.length() > 0) {
                    sRes += '\n';
                }
                sRes += propertie.toLowerCase() + " : " + value;
            }
        }
        return sRes;
    }

    /**
     * Retourne la liste des medias qui remplissent la clause where.
     * @param where ClauseWhere
     */
    public List<MediaBean> getMediasFromWhere(ClauseWhere where) {
        // The where clause is formatted to SQL text before the DAO runs it.
        return mediaDAO.select(where.formaterSQL());
    }

    /**
     * Retourne une liste de medias a partir d'une requetteSQL.
     * @param request requeteSQL
     */
    public List<MediaBean> getMediasFromRequest(RequeteSQL request) {
        return mediaDAO.select(request.formaterRequete());
    }

    /** Retourne tous les medias. */
    public List<MediaBean> getAll() {
        return mediaDAO.getAll();
    }

    /**
     * Retourne les media dont les code rubrique sont remplis.
     *
     */
    public List<MediaBean> getByFilledCodeRubrique() {
        return mediaDAO.getByFilledCodeRubrique();
    }

    /** Retourne les media dont le type de ressource correspond à celle passée en paramètre. */
    public List<MediaBean> getByResourceType(String type) {
        return mediaDAO.getByResourceType(type);
    }

    /**
     * Update le bean Media en base.
     * @param media Le bean media
     * @return media
     */
    public MediaBean update(MediaBean media) {
        return mediaDAO.update(media);
    }

    /**
     * Add le bean Media en base.
     * @param media Le bean media
     * @return media
     */
    public MediaBean add(MediaBean media) {
        return mediaDAO.add(media);
    }

    /**
     * Retourne le media correspondant à une urlFree donnee.
     * @param url l'urlFree a verifier
     */
    public MediaBean getByUrl(String url) {
        return mediaDAO.getByUrl(url);
    }

    /** Retourne les media dont l'url de la vignette est remplie. */
    public List<MediaBean> getByFilledUrlVignette() {
        return mediaDAO.getByFilledUrlVignette();
    }

    /** Retourne les media dont le type de ressource & le type de média correspond à celle passée en paramètre. */
    public List<MediaBean> getByTypeAndTypeMedia(String type, String typeMedia) {
        return mediaDAO.getByTypeAndTypeMedia(type, typeMedia);
    }

    /**
     * Retourne la description traduite d'un media.
     * @param mediaBean media
     * @param locale la locale
     */
    public String getDescription(MediaBean mediaBean, Locale locale) {
        int langue = LangueUtil.getIndiceLocale(locale);
        // A translation is read only when the language index is not 0 and isMutualise is exactly
        // "0". Index 2 reads "DESCRIPTION_2". If that key is absent the result is "" and does not
        // fall back to the field.
        if (langue == 0 || !"0".equals(mediaBean.getIsMutualise())) {
            return mediaBean.getDescription();
        }
        return getTraductionData(mediaBean, "DESCRIPTION_" + langue);
    }

    /**
     * Retourne le titre traduit d'un media.
     * @param mediaBean media
     * @param locale la locale
     */
    public String getTitre(MediaBean mediaBean, Locale locale) {
        int langue = LangueUtil.getIndiceLocale(locale);
        if (langue == 0 || !"0".equals(mediaBean.getIsMutualise())) {
            return mediaBean.getTitre();
        }
        return getTraductionData(mediaBean, "TITRE_" + langue);
    }

    /**
     * Retourne l'auteur traduit d'un media.
     * @param mediaBean media
     * @param locale la locale
     */
    public String getAuteur(MediaBean mediaBean, Locale locale) {
        int langue = LangueUtil.getIndiceLocale(locale);
        if (langue == 0 || !"0".equals(mediaBean.getIsMutualise())) {
            return mediaBean.getAuteur();
        }
        return getTraductionData(mediaBean, "AUTEUR_" + langue);
    }

    /**
     * Retourne le copyright traduit d'un media.
     * @param mediaBean media
     * @param locale la locale
     */
    public String getCopyright(MediaBean mediaBean, Locale locale) {
        int langue = LangueUtil.getIndiceLocale(locale);
        if (langue == 0 || !"0".equals(mediaBean.getIsMutualise())) {
            return mediaBean.getCopyright();
        }
        return getTraductionData(mediaBean, "COPYRIGHT_" + langue);
    }

    /**
     * Retourne la légende traduite d'un media.
     * @param mediaBean media
     * @param locale la locale
     */
    public String getLegende(MediaBean mediaBean, Locale locale) {
        int langue = LangueUtil.getIndiceLocale(locale);
        if (langue == 0 || !"0".equals(mediaBean.getIsMutualise())) {
            return mediaBean.getLegende();
        }
        return getTraductionData(mediaBean, "LEGENDE_" + langue);
    }

    /**
     * Retourne les meta mots-clés traduits d'un media.
     * @param mediaBean media
     * @param locale la locale
     */
    public String getMetaKeywords(MediaBean mediaBean, Locale locale) {
        int langue = LangueUtil.getIndiceLocale(locale);
        if (langue == 0 || !"0".equals(mediaBean.getIsMutualise())) {
            return mediaBean.getMetaKeywords();
        }
        // Keywords are read from the "LEGENDE_META_KEYWORDS_" key family, not a "META_KEYWORDS_"
        // one.
        return getTraductionData(mediaBean, "LEGENDE_META_KEYWORDS_" + langue);
    }

    /** Retourne le nombre de médias selon le where passé en paramètre. */
    public int getCountForWhere(ClauseWhere where) {
        return mediaDAO.getCountFromWhere(where);
    }
}
