/*
 * Persists ModuleBean rows of the MODULE table, each tied to an extension through ID_EXTENSION,
 * using the named-parameter JDBC template inherited from AbstractCommonDAO. The constructor sets
 * the table name and the row mapper used by the select, getParameters supplies one shared map for
 * insert and update, and the bulk methods delete or update rows by state or by extension.
 * Data-access failures are rewrapped with the original cause; the select and the state update
 * throw the unchecked DataSourceException.
 */
package com.calrafen.extension.dao;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DeleteFromDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.datasource.sql.utils.SqlDateConverter;
import com.calrafen.extension.bean.ModuleBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class ModuleDAO extends AbstractCommonDAO<ModuleBean> {

    private static final Logger LOG = LoggerFactory.getLogger(ModuleDAO.class);

    /**
     * Installs the inherited tableName, which the error messages below also print, together with
     * the row mapper.
     */
    public ModuleDAO() {

        super();
        tableName = "MODULE";
        rowMapper = new RowMapper<ModuleBean>() {
          @Override
          public ModuleBean mapRow(final ResultSet resultSet, final int rowNum) throws SQLException {
            final ModuleBean moduleBean = new ModuleBean();
            moduleBean.setIdModule(resultSet.getLong("ID_MODULE"));
            moduleBean.setIdBean(resultSet.getString("ID_BEAN"));
            // getLong and getInt turn SQL NULL into 0, so a module without an extension reads back
            // with idExtension 0.
            moduleBean.setIdExtension(resultSet.getLong("ID_EXTENSION"));
            moduleBean.setLibelle(resultSet.getString("LIBELLE"));
            moduleBean.setDateCreation(SqlDateConverter.fromTimestamp(resultSet.getTimestamp("DATE_CREATION")));
            moduleBean.setDateModification(SqlDateConverter.fromTimestamp(resultSet.getTimestamp("DATE_MODIFICATION")));
            moduleBean.setEtat(resultSet.getInt("ETAT"));
            moduleBean.setType(resultSet.getInt("TYPE"));
            return moduleBean;
          }
        };
    }

    private SqlParameterSource getParameters(final ModuleBean moduleBean) {

        final MapSqlParameterSource params;
        // "id" fills ID_MODULE in both statements, so insert and update depend on these exact key
        // names.
        params = new MapSqlParameterSource("id", moduleBean.getIdModule());
        params.addValue("idBean", moduleBean.getIdBean());
        params.addValue("idExtension", moduleBean.getIdExtension());
        params.addValue("libelle", moduleBean.getLibelle());
        params.addValue("dateCreation", moduleBean.getDateCreation());
        params.addValue("dateModification", moduleBean.getDateModification());
        params.addValue("etat", moduleBean.getEtat());
        params.addValue("type", moduleBean.getType());
        return params;
    }

    /**
     * Inserts with the id held by the bean and returns that same instance; no generated key is
     * read back.
     */
    @Override
    public ModuleBean add(final ModuleBean moduleBean) throws AddToDataSourceException {

        try {
            namedParameterJdbcTemplate.update(
                "insert into MODULE (ID_MODULE, ID_BEAN , ID_EXTENSION , LIBELLE , DATE_CREATION , DATE_MODIFICATION , ETAT , TYPE ) values (:id, :idBean, :idExtension, :libelle, :dateCreation, :dateModification, :etat, :type)",
                getParameters(moduleBean)
            );
            return moduleBean;
        } catch (final DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"MODULE\"", moduleBean.toString()), dae);
        }
    }

    /**
     * Rewrites every column but ID_MODULE, the extension link included; an id matching no row goes
     * unnoticed because the update count is ignored.
     */
    @Override
    public ModuleBean update(final ModuleBean moduleBean) throws UpdateToDataSourceException {

        try {
            namedParameterJdbcTemplate.update(
                "UPDATE MODULE SET ID_BEAN = :idBean, ID_EXTENSION = :idExtension, "
                    + "LIBELLE = :libelle, DATE_CREATION = :dateCreation, DATE_MODIFICATION = :dateModification, ETAT = :etat, `TYPE` = :type WHERE ID_MODULE = :id",
                getParameters(moduleBean)
            );
        } catch (final DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update MODULE with id %d", moduleBean.getIdModule()), dae);
        }

        return moduleBean;
    }

    /**
     * Deletes every module whose ETAT equals the given state, across all extensions.
     */
    public void deleteByState(final int state) throws DeleteFromDataSourceException {

        try {
            namedParameterJdbcTemplate.update(
                "delete from MODULE WHERE ETAT = :state", new MapSqlParameterSource("state", state)
            );
        } catch (final DataAccessException dae) {
            throw new DeleteFromDataSourceException(
                String.format("An error occured during deletion of row with state %d from table \"%s\"", state, tableName), dae
            );
        }
    }

    /**
     * Removes all modules attached to one extension, whatever their state.
     */
    public void deleteByExtension(final long extensionId) throws DeleteFromDataSourceException {

        try {
            namedParameterJdbcTemplate.update(
                "delete from MODULE WHERE ID_EXTENSION = :extensionId", new MapSqlParameterSource("extensionId", extensionId)
            );
        } catch (final DataAccessException dae) {
            throw new DeleteFromDataSourceException(
                String.format("An error occured during deletion of row with extension ID %d from table \"%s\"", extensionId, tableName), dae
            );
        }
    }

    /**
     * The types list expands into one placeholder per value, so [1] gives TYPE in (?); an empty
     * list leaves the IN clause empty and the query fails. A null extensionId yields ID_EXTENSION
     * = NULL, which matches no row.
     */
    public List<ModuleBean> getByExtensionIdAndType(final Long extensionId, final List<Integer> types) {

        try {
            final MapSqlParameterSource parameters;
            parameters = new MapSqlParameterSource("idExtension", extensionId);
            parameters.addValue("types", types);

            return namedParameterJdbcTemplate.query(
                "SELECT * from MODULE  WHERE ID_EXTENSION = :idExtension AND TYPE in (:types)", parameters, rowMapper
            );
        } catch (final DataAccessException dae) {
            throw new DataSourceException(String.format("An error occured during selection of rows from table \"%s\"", tableName), dae);
        }
    }

    public void updateStateByExtensionId(final int state, final Long extensionId) {

        try {
            // The trailing space lets the optional WHERE clause be appended directly; without it
            // the SQL would read :dateWHERE and the parameter name would be wrong.
            String query = "UPDATE MODULE SET ETAT = :state, DATE_MODIFICATION = :date ";
            final MapSqlParameterSource parameters;
            parameters = new MapSqlParameterSource("state", state);
            // Each call stamps the touched rows with the current time.
            parameters.addValue("date", new Timestamp(System.currentTimeMillis()));
            // The filter is optional: with extensionId 7 only that extension's modules change,
            // while null drops the WHERE clause so every row in MODULE gets the new state and
            // date.
            if (extensionId != null) {
                query += "WHERE ID_EXTENSION = :extensionId";
                parameters.addValue("extensionId", extensionId);
            }
            namedParameterJdbcTemplate.update(query, parameters);
        } catch (final DataAccessException dae) {
            throw new DataSourceException(String.format("An error occured during upate of rows from table \"%s\"", tableName), dae);
        }
    }
}
