/*
 * Queries MEDIA rows as MediaBean objects. Most finders hand a WHERE fragment and its named
 * parameters to the inherited selectionner or selectionnerPremier, while the count runs straight
 * on the JDBC operations. The conditions name columns such as TYPE_RESSOURCE and URL_VIGNETTE,
 * matching the properties typeRessource and urlVignette listed for the parent.
 */
package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Les médias, table MEDIA.
 */
public class MediaDAO extends AbstractBeanDAO<MediaBean> {

    public MediaDAO() {
        super("MEDIA", MediaBean.class, "titre", "legende", "description", "auteur", "copyright", "metaKeywords", "typeRessource", "typeMedia",
            "url", "urlVignette", "source", "format", "poids", "codeRubrique", "isMutualise", "isPublic", "traductionData", "specificData");
    }

    /**
     * The parameter source is empty because the condition has no placeholder. Rows whose
     * CODE_RUBRIQUE is NULL are not returned, since a SQL comparison with NULL is never true.
     */
    public List<MediaBean> getByFilledCodeRubrique() {
        return selectionner("CODE_RUBRIQUE <> ''", new MapSqlParameterSource());
    }

    public List<MediaBean> getByResourceType(final String type) {
        return selectionner("TYPE_RESSOURCE = :type", new MapSqlParameterSource("type", type));
    }

    /**
     * @return le premier média de cette url, ou null
     */
    public MediaBean getByUrl(final String url) {
        return selectionnerPremier("URL = :url", new MapSqlParameterSource("url", url));
    }

    /**
     * As with the section code, a NULL URL_VIGNETTE is left out along with the empty one.
     */
    public List<MediaBean> getByFilledUrlVignette() {
        return selectionner("URL_VIGNETTE <> ''", new MapSqlParameterSource());
    }

    public List<MediaBean> getByTypeAndTypeMedia(final String type, final String typeMedia) {
        return selectionner("TYPE_RESSOURCE = :type AND TYPE_MEDIA = :typeMedia", new MapSqlParameterSource("type", type).addValue("typeMedia", typeMedia));
    }

    /**
     * @return le nombre de médias qui remplissent la clause
     */
    public int getCountFromWhere(final ClauseWhere where) {
        // The clause is appended as SQL text right after the table name, so its formatted form has
        // to bring its own WHERE keyword when it has conditions; nothing is bound as a parameter
        // here.
        final String requete = "SELECT COUNT(*) FROM MEDIA " + where.formaterSQL();
        try {
            // The plain JDBC operations are used because the query has no named parameters, and
            // COUNT(*) always yields one row, so queryForObject gets a single Integer.
            return namedParameterJdbcTemplate.getJdbcOperations().queryForObject(requete, Integer.class);
        } catch (final DataAccessException dae) {
            // The message carries the full query text, so a failing clause can be read back from
            // the exception.
            throw new DataSourceException(String.format("Unable to query \"%s\"", requete), dae);
        }
    }
}
