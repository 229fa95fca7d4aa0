/*
 * Reads and writes ExtensionBean rows of the EXTENSION table through the named-parameter JDBC
 * template inherited from AbstractCommonDAO. The constructor installs the table name and a row
 * mapper that the select methods reuse, while getParameters builds the single parameter map shared
 * by insert and update. Each DataAccessException is rewrapped in the datasource exception matching
 * the operation, with the original kept as cause.
 */
package com.calrafen.extension.dao;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.datasource.sql.utils.SqlDateConverter;
import com.calrafen.extension.bean.ExtensionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class ExtensionDAO extends AbstractCommonDAO<ExtensionBean> {

    private static final Logger LOG = LoggerFactory.getLogger(ExtensionDAO.class);

    /**
     * Sets the inherited tableName and rowMapper fields; the selects in this class pass rowMapper
     * explicitly, so changing it changes every select result.
     */
    public ExtensionDAO() {

        super();
        tableName = "EXTENSION";
        rowMapper = new RowMapper<ExtensionBean>() {
          @Override
          public ExtensionBean mapRow(final ResultSet rs, final int rowNum) throws SQLException {
            final ExtensionBean extensionBean = new ExtensionBean();
            extensionBean.setIdExtension(rs.getLong("ID_EXTENSION"));
            extensionBean.setIdBean(rs.getString("ID_BEAN"));
            extensionBean.setLibelle(rs.getString("LIBELLE"));
            // Both timestamp columns pass through SqlDateConverter before reaching the bean.
            extensionBean.setDateCreation(SqlDateConverter.fromTimestamp(rs.getTimestamp("DATE_CREATION")));
            extensionBean.setDateModification(SqlDateConverter.fromTimestamp(rs.getTimestamp("DATE_MODIFICATION")));
            // getInt and getLong return 0 for SQL NULL, so a missing ETAT, TYPE or ID_EXTENSION
            // comes back as 0 rather than null.
            extensionBean.setEtat(rs.getInt("ETAT"));
            extensionBean.setType(rs.getInt("TYPE"));
            extensionBean.setTables(rs.getString("TABLES"));
            extensionBean.setVersion(rs.getString("VERSION"));
            return extensionBean;
          }
        };
    }

    private SqlParameterSource getParameters(final ExtensionBean extensionBean) {

        final MapSqlParameterSource params;
        // These key names must match the placeholders of both the insert and the update; "id"
        // fills ID_EXTENSION in each statement.
        params = new MapSqlParameterSource("id", extensionBean.getId());
        params.addValue("idBean", extensionBean.getIdBean());
        params.addValue("libelle", extensionBean.getLibelle());
        params.addValue("dateCreation", extensionBean.getDateCreation());
        params.addValue("dateModification", extensionBean.getDateModification());
        params.addValue("etat", extensionBean.getEtat());
        params.addValue("type", extensionBean.getType());
        params.addValue("tables", extensionBean.getTables());
        params.addValue("version", extensionBean.getVersion());
        return params;
    }

    /**
     * The id is taken from the bean, not generated here, and the same instance is returned without
     * any key being read back.
     */
    @Override
    public ExtensionBean add(final ExtensionBean extensionBean) throws AddToDataSourceException {

        try {
            namedParameterJdbcTemplate.update(
                "insert into EXTENSION (ID_EXTENSION, ID_BEAN , LIBELLE , DATE_CREATION , DATE_MODIFICATION , ETAT , TYPE , TABLES ,VERSION) values (:id, :idBean, :libelle, :dateCreation, :dateModification, :etat, :type, :tables, :version)",
                getParameters(extensionBean)
            );
            return extensionBean;
        } catch (final DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"EXTENSION\"", extensionBean.toString()), dae);
        }
    }

    /**
     * Overwrites every column except ID_EXTENSION on the row with the matching id; the
     * affected-row count is ignored, so an unknown id completes silently and still returns the
     * bean.
     */
    @Override
    public ExtensionBean update(final ExtensionBean extensionBean) throws UpdateToDataSourceException {

        try {
            namedParameterJdbcTemplate.update(
                "UPDATE EXTENSION SET ID_BEAN = :idBean, "
                    + "LIBELLE = :libelle, DATE_CREATION = :dateCreation, DATE_MODIFICATION = :dateModification, ETAT = :etat, `TYPE` = :type, TABLES = :tables,  "
                    + "VERSION = :version WHERE ID_EXTENSION = :id", getParameters(extensionBean)
            );
        } catch (final DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update EXTENSION with id %d", extensionBean.getIdExtension()), dae);
        }

        return extensionBean;
    }

    /**
     * Spring expands the types list into one placeholder per element, so [0, 1] becomes TYPE in
     * (?, ?), and rows come back ordered by creation date, then label. An empty list leaves the IN
     * clause empty, which MySQL rejects, surfacing as DataSourceException.
     */
    public List<ExtensionBean> selectByTypeOrderByDateLabel(final List<Integer> types) {

        try {
            return namedParameterJdbcTemplate.query(
                "select * from EXTENSION WHERE TYPE in (:types) ORDER BY DATE_CREATION, LIBELLE", new MapSqlParameterSource("types", types), rowMapper
            );
        } catch (final DataAccessException dae) {
            // DataSourceException is thrown without a throws clause, so it is unchecked and
            // callers are not forced to catch it.
            throw new DataSourceException("Unable to query on all datas in table \"EXTENSION\"", dae);
        }
    }

    /**
     * Returns every row unfiltered, in no guaranteed order.
     */
    public List<ExtensionBean> selectAll() {

        try {
            return namedParameterJdbcTemplate.query("select * from EXTENSION", rowMapper);
        } catch (final DataAccessException dae) {
            throw new DataSourceException("Unable to query on all datas in table \"EXTENSION\"", dae);
        }
    }

    /**
     * With no WHERE clause every extension row receives the new state; a null newState writes NULL
     * and prints as "null" in the error message.
     */
    public void updateAllState(final Integer newState) throws UpdateToDataSourceException {

        try {
            namedParameterJdbcTemplate.update("UPDATE EXTENSION SET ETAT = :etat", new MapSqlParameterSource("etat", newState));
        } catch (final DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update EXTENSION with state %d", newState), dae);
        }
    }
}
