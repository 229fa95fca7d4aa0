/*
 * Reads and writes the SITE table as SiteExterneBean objects through a Spring named-parameter JDBC
 * template. The constructor sets the table name and the row mapper that getAllSite uses.
 * getParameters supplies the bind values for both add and update, keyed by the names used in
 * ALL_PARAMS and in the UPDATE text, so a renamed key must change in all three places. add stores
 * the generated ID_SITE back into the bean it returns.
 */
package com.drarinor.objetspartages.dao.impl;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.drarinor.objetspartages.bean.SiteExterneBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class SiteExterneDAO extends AbstractCommonDAO<SiteExterneBean> {

    /**
     * Matched to ALL_PARAMS by position, so both lists must keep the same order and length;
     * ID_SITE is left out so the database generates it.
     */
    private static final String ALL_FIELDS = "(CODE, LIBELLE, URL, REG_EXP_ACCEPTE, NIVEAU_PROFONDEUR, REG_EXP_REFUSE, LANGUE)";

    private static final String ALL_PARAMS = "(:code, :libelle, :url, :rexExpAccepte, :niveauProfondeur, :rexExpRefuse, :langue)";

    public SiteExterneDAO() {
        this.tableName = "SITE";
        this.rowMapper = new RowMapper<SiteExterneBean>() {
            @Override
            public SiteExterneBean mapRow(ResultSet rs, int rowNum) throws SQLException {
                SiteExterneBean siteExterneBean = new SiteExterneBean();
                siteExterneBean.setIdSite(rs.getLong("ID_SITE"));
                siteExterneBean.setCode(rs.getString("CODE"));
                siteExterneBean.setLibelle(rs.getString("LIBELLE"));
                siteExterneBean.setUrl(rs.getString("URL"));
                siteExterneBean.setRegExpAccepte(rs.getString("REG_EXP_ACCEPTE"));
                // JDBC getInt returns 0 when NIVEAU_PROFONDEUR is SQL NULL, so a missing depth
                // reads back as 0.
                siteExterneBean.setNiveauProfondeur(rs.getInt("NIVEAU_PROFONDEUR"));
                siteExterneBean.setRegExpRefuse(rs.getString("REG_EXP_REFUSE"));
                siteExterneBean.setLangue(rs.getString("LANGUE"));
                return siteExterneBean;
            }
        };
    }

    private SqlParameterSource getParameters(SiteExterneBean site) {
        // The id is bound here, but only the WHERE ID_SITE clause in update reads it.
        MapSqlParameterSource params = new MapSqlParameterSource("id", site.getIdSite());
        params.addValue("code", site.getCode());
        params.addValue("libelle", site.getLibelle());
        params.addValue("url", site.getUrl());
        params.addValue("rexExpAccepte", site.getRegExpAccepte());
        params.addValue("niveauProfondeur", site.getNiveauProfondeur());
        params.addValue("rexExpRefuse", site.getRegExpRefuse());
        params.addValue("langue", site.getLangue());
        return params;
    }

    @Override
    public SiteExterneBean add(SiteExterneBean site) throws AddToDataSourceException {
        // The generated key is read inside the try, so the bean gets its id only after a
        // successful INSERT; a failure is wrapped with the bean's text.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            namedParameterJdbcTemplate.update(String.format("INSERT INTO SITE %s VALUES %s", ALL_FIELDS, ALL_PARAMS), getParameters(site), keyHolder);
            site.setIdSite(keyHolder.getKey().longValue());
            return site;
        } catch (DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"SITE\"", site.toString()), dae);
        }
    }

    @Override
    public SiteExterneBean update(SiteExterneBean site) throws UpdateToDataSourceException {
        try {
            // The affected row count is not checked, so an id with no matching row updates nothing
            // and the bean is still returned.
            namedParameterJdbcTemplate.update(
                "UPDATE SITE SET CODE = :code, LIBELLE = :libelle, URL = :url, REG_EXP_ACCEPTE = :rexExpAccepte, NIVEAU_PROFONDEUR = :niveauProfondeur, REG_EXP_REFUSE = :rexExpRefuse, LANGUE = :langue WHERE ID_SITE = :id",
                getParameters(site)
            );
            return site;
        } catch (DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update SITE with id %s", site.getIdSite()), dae);
        }
    }

    public List<SiteExterneBean> getAllSite() {
        try {
            // Takes no parameters and returns every site sorted by CODE; an empty table gives an
            // empty list.
            return namedParameterJdbcTemplate.query("SELECT * FROM SITE ORDER BY CODE", rowMapper);
        } catch (DataAccessException dae) {
            throw new DataSourceException("Unable to query table \"SITE\"", dae);
        }
    }
}
