package com.drarinor.objetspartages.services;

import com.jaldavex.jtf.core.LangueUtil;
import com.calrafen.core.config.MessageHelper;
import com.drarinor.objetspartages.bean.LabelBean;
import com.drarinor.objetspartages.cache.CacheLibelleManager;
import com.drarinor.objetspartages.dao.impl.LabelDAO;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.sql.RequeteSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Service permettant de gerer les Labels.
 */
public class ServiceLabel {

    /** The Constant ID_BEAN. */
    public static final String ID_BEAN = "serviceLabel";

    /** The label dao. */
    private LabelDAO labelDAO;

    /** The cache libelle manager. */
    private CacheLibelleManager cacheLibelleManager;

    /** Setter Bean Spring. */
    public void setLabelDAO(LabelDAO labelDAO) {
        this.labelDAO = labelDAO;
    }

    /** Setter Bean Spring. */
    public void setCacheLibelleManager(CacheLibelleManager cacheLibelleManager) {
        this.cacheLibelleManager = cacheLibelleManager;
    }

    /**
     * Sauvegarde un label.
     * @param labelBean label
     */
    public void save(LabelBean labelBean) {
        // A null or 0 id means a new label to insert. Any other id updates the existing row.
        if (labelBean.getId() != null && labelBean.getId() != 0) {
            labelDAO.update(labelBean);
        } else {
            labelDAO.add(labelBean);
        }
        // The whole label cache is flushed after every write so that later cached lookups see the
        // change. It is not flushed if the DAO call throws.
        cacheLibelleManager.flushAll();
    }

    /**
     * Suppresion d'un label(id) .
     * @param id Id du label
     */
    public void delete(Long id) {
        labelDAO.delete(id);
        cacheLibelleManager.flushAll();
    }

    /**
     * Creation d'un label.
     * @param type type du label
     * @param code code du label
     * @param libelle libelle du label
     * @param langue langue du label
     */
    public void createNewLabel(String type, String code, String libelle, String langue) {
        // The lookup goes through the cache, so an existing label with the same type, code and
        // langue has its libelle replaced instead of gaining a second row.
        LabelBean labelBean = getByTypeCodeLanguage(type, code, langue);
        if (labelBean != null) {
            labelBean.setLibelle(libelle);
        } else {
            labelBean = new LabelBean();
            labelBean.setCode(code);
            labelBean.setLangue(langue);
            labelBean.setType(type);
            labelBean.setLibelle(libelle);
        }
        save(labelBean);
    }

    /**
     * Rendre le libelle d'un label diffusable.
     * Dans le contexte univ, le prefixe "[codeSite]" eventuel est retire du libelle.
     * @param labelBean le label a traiter.
     */
    public String getDisplayableLibelle(LabelBean labelBean) {
        // The site prefix is removed only when a univ context exists. "[site1]Foo" gives "Foo".
        // "[site1]" is returned unchanged because nothing follows the "]". A libelle with no "]"
        // gives i = 0 and is also returned unchanged.
        if (ContexteUtil.getContexteUniv() != null && labelBean.getLibelle().startsWith("[")) {
            // on retire tout ce qui precede le premier "]" inclus, sauf si rien ne le suit
            int i = labelBean.getLibelle().indexOf("]") + 1;
            if (i != 0 && i != labelBean.getLibelle().length()) {
                return labelBean.getLibelle().substring(i);
            }
        }
        return labelBean.getLibelle();
    }

    /**
     * Retourne l'alias du site d'un label.
     * @param labelBean label
     */
    public String getCodeSite(LabelBean labelBean) {
        if (labelBean.getLibelle().startsWith("[")) {
            int i = labelBean.getLibelle().indexOf("]") + 1;
            if (i != 0 && i != labelBean.getLibelle().length()) {
                // For "[site1]Foo", i is 7 and substring(1, 6) gives "site1". A libelle without a
                // prefix, or made only of "[site1]", gives "".
                return labelBean.getLibelle().substring(1, i - 1);
            }
        }
        return "";
    }

    /**
     * Retourne un label a partir de son id.
     * @param id identifiant
     */
    public LabelBean getById(Long id) {
        return labelDAO.getById(id);
    }

    /**
     * Retourne un label a partir de son type, son code et sa langue.
     * @param type type
     * @param code code
     * @param langue langue
     */
    public LabelBean getByTypeCodeLanguage(String type, String code, String langue) {
        // The cache key is type, code and langue joined with no separator: type "01", code "2",
        // langue "0" gives "0120". The result is null when no entry has that key.
        return cacheLibelleManager.getListeInfosLibelles().get(String.format("%s%s%s", type, code, langue));
    }

    /** Retourne un label à partir de son libellé, son type et sa langue. */
    public LabelBean getByLibelleTypeLanguage(String libelle, String type, String langue) {
        return labelDAO.getByLibelleTypeLanguage(libelle, type, langue);
    }

    /**
     * Retourne des labels a partir de leur type et leur code.
     * @param type type
     * @param code code
     */
    public List<LabelBean> getByTypeCode(String type, String code) {
        return labelDAO.getByTypeCode(type, code);
    }

    /**
     * Retourne des labels a partir de leur code et leur langue.
     * @param code code
     * @param langue langue
     */
    public List<LabelBean> getByCodeLanguage(String code, String langue) {
        return labelDAO.getByCodeLanguage(code, langue);
    }

    /**
     * Retourne les labels a partir de leur type, ses codes, et sa langue.
     * @param type type
     * @param codes codes
     * @param langue langue
     */
    public List<LabelBean> getByTypeCodesLanguage(String type, List<String> codes, String langue) {
        return labelDAO.getByTypeCodesLanguage(type, codes, langue);
    }

    /**
     * Retourne les labels a partir de leur type et leur langue.
     * @param type type
     * @param langue langue
     */
    public List<LabelBean> getByTypeLanguage(String type, String langue) {
        return labelDAO.getByTypeLanguage(type, langue);
    }

    /**
     * Retourne les labels a partir de leur type et leur libelle.
     * @param type type
     * @param libelle libelle
     */
    public List<LabelBean> getByTypeMatchingLibelle(String type, String libelle) {
        return labelDAO.getByTypeLibelle(type, libelle);
    }

    /**
     * Retourne une liste de libelle a partir d'un type, d'une liste de codes et de la langue.
     * @param type type
     * @param codes codes
     * @param langue langue
     */
    public List<String> getLabelsLibelles(String type, List<String> codes, String langue) {
        List<String> libelles = new ArrayList<>();
        for (String currentCode : codes) {
            // The result has one entry per code, in the order of codes. Codes with no label get
            // the unknown-label message in their place.
            LabelBean labelBean = getByTypeCodeLanguage(type, currentCode, langue);
            if (labelBean != null) {
                libelles.add(getDisplayableLibelle(labelBean));
            } else {
                // TODO on retourne une chaine vide ici ???? sinon code dans la combo et pas libelle.
                libelles.add(MessageHelper.getCoreMessage("LIBELLE.INCONNU"));
            }
        }
        return libelles;
    }

    /**
     * Retourne une liste de libelle a partir d'un type, d'une liste de codes et d'un Locale.
     * @param type type
     * @param codes codes
     * @param locale locale
     */
    public List<String> getLabelsLibelles(String type, List<String> codes, Locale locale) {
        return getLabelsLibelles(type, codes, LangueUtil.getLangueLocale(locale));
    }

    /**
     * Retourne les labels associes a un type dans une langue pour alimenter une combobox.
     * @param type type
     * @param locale locale
     */
    public Map<String, String> getLabelForCombo(String type, Locale locale) {
        // The locale is turned into its language index as a string, which is the langue value the
        // other overload expects.
        return getLabelForCombo(type, String.valueOf(LangueUtil.getIndiceLocale(locale)));
    }

    /**
     * Retourne les labels associes a un type dans une langue pour alimenter une combobox.
     * @param type type
     * @param langue langue
     */
    public Map<String, String> getLabelForCombo(String type, String langue) {
        Map<String, String> comboMap = new HashMap<>();
        List<LabelBean> labels = getByTypeLanguage(type, langue);
        for (LabelBean currentLabel : labels) {
            // In a univ context, only labels with no site prefix, or with a prefix equal to the
            // current site alias ignoring case, are kept, and they are shown without the prefix.
            // Outside a context, every label is kept with its raw libelle.
            if (ContexteUtil.getContexteUniv() != null) {
                String codeSite = ContexteUtil.getContexteUniv().getInfosSite().getAlias();
                String codeSiteLibelle = getCodeSite(currentLabel);
                if (StringUtils.isEmpty(codeSiteLibelle) || codeSiteLibelle.equalsIgnoreCase(codeSite)) {
                    // Keys are label codes in a HashMap, so a repeated code keeps the last
                    // libelle, and iteration order is not that of the query.
                    comboMap.put(currentLabel.getCode(), getDisplayableLibelle(currentLabel));
                }
            } else {
                comboMap.put(currentLabel.getCode(), currentLabel.getLibelle());
            }
        }
        return comboMap;
    }

    /**
     * Retourne les labels correspondant a un type et un libelle pour alimenter une combobox.
     * @param type type
     * @param libelle libelle
     */
    public Map<String, String> getMatchingLabelForCombo(String type, String libelle) {
        Map<String, String> comboMap = new HashMap<>();
        List<LabelBean> labels = getByTypeMatchingLibelle(type, libelle);
        for (LabelBean currentLabel : labels) {
            // No site filtering or prefix removal happens here. A repeated code keeps the last
            // libelle.
            comboMap.put(currentLabel.getCode(), currentLabel.getLibelle());
        }
        return comboMap;
    }

    /**
     * Retourne une liste de labels a partir d'une requetteSQL.
     * @param req where
     */
    public List<LabelBean> getFromRequest(RequeteSQL req) {
        return labelDAO.select(req.formaterRequete());
    }

    /** Retourne les labels a partir de leur type. */
    public List<LabelBean> getByType(String type) {
        return labelDAO.getByType(type);
    }

    /** Retourne tous les labels. */
    public List<LabelBean> getAllLabels() {
        return labelDAO.getAll();
    }
}
