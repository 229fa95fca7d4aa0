/*
 * Stores and looks up rows of the CHANGEMENTMOTPASSE table, each holding a code, an email, a
 * request UUID and a request date. The constructor sets the table name and the row mapper that
 * both finders reuse. getParameters builds the named bind values that add and update share, so its
 * keys must match the placeholders in ALL_PARAMS and in the UPDATE text. add writes the
 * database-generated id back into the bean, and rows are read back by UUID or by code.
 */
package com.drarinor.objetspartages.dao.impl;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.datasource.sql.utils.SqlDateConverter;
import com.drarinor.objetspartages.bean.PassRequestBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class PassRequestDAO extends AbstractCommonDAO<PassRequestBean> {

    private static final Logger LOG = LoggerFactory.getLogger(PassRequestDAO.class);

    /**
     * Paired with ALL_PARAMS by position, so both lists must keep the same order; the id column is
     * left out so the database assigns it.
     */
    private static final String ALL_FIELDS = "(CODE, EMAIL, UUID, DATE_DEMANDE)";

    private static final String ALL_PARAMS = "(:code, :email, :uuid, :dateDemande)";

    public PassRequestDAO() {
        tableName = "CHANGEMENTMOTPASSE";
        // The UUID column holds text and is parsed back here, so a null or malformed value makes
        // UUID.fromString throw and fails the whole query.
        rowMapper = new RowMapper<PassRequestBean>() {
            @Override
            public PassRequestBean mapRow(ResultSet resultSet, int i) throws SQLException {
                PassRequestBean passRequestBean = new PassRequestBean();
                passRequestBean.setId(resultSet.getLong("ID_CHANGEMENTMOTPASSE"));
                passRequestBean.setCode(resultSet.getString("CODE"));
                passRequestBean.setEmail(resultSet.getString("EMAIL"));
                passRequestBean.setRequestId(UUID.fromString(resultSet.getString("UUID")));
                passRequestBean.setDateDemande(SqlDateConverter.fromTimestamp(resultSet.getTimestamp("DATE_DEMANDE")));
                return passRequestBean;
            }
        };
    }

    /**
     * The id is bound on every call, but only the UPDATE's WHERE clause reads it. The request id
     * must be non-null, and it is sent as its string form, which is the same form mapRow parses.
     */
    private SqlParameterSource getParameters(PassRequestBean passRequestBean) {
        MapSqlParameterSource params = new MapSqlParameterSource("id", passRequestBean.getId());
        params.addValue("code", passRequestBean.getCode());
        params.addValue("email", passRequestBean.getEmail());
        params.addValue("uuid", passRequestBean.getRequestId().toString());
        params.addValue("dateDemande", SqlDateConverter.toDate(passRequestBean.getDateDemande()));
        return params;
    }

    @Override
    public PassRequestBean add(PassRequestBean passRequestBean) throws AddToDataSourceException {
        // The key holder receives the key the database creates for the new row, and it becomes the
        // id of the same bean object that is returned.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            namedParameterJdbcTemplate.update(String.format("INSERT INTO CHANGEMENTMOTPASSE %s VALUES %s", ALL_FIELDS, ALL_PARAMS), getParameters(passRequestBean), keyHolder);
            passRequestBean.setId(keyHolder.getKey().longValue());
        } catch (DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"CHANGEMENTMOTPASSE\"", passRequestBean.toString()), dae);
        }
        passRequestBean.setId(keyHolder.getKey().longValue());
        return passRequestBean;
    }

    @Override
    public PassRequestBean update(PassRequestBean passRequestBean) throws UpdateToDataSourceException {
        try {
            // Rows are matched on ID_CHANGEMENTMOTPASSE and the affected count is not checked, so
            // an unknown id changes nothing and the bean is still returned.
            namedParameterJdbcTemplate.update(
                "UPDATE CHANGEMENTMOTPASSE SET CODE = :code, EMAIL = :email, UUID = :uuid, DATE_DEMANDE = :dateDemande WHERE ID_CHANGEMENTMOTPASSE = :id",
                getParameters(passRequestBean)
            );
            return passRequestBean;
        } catch (DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update CHANGEMENTMOTPASSE with id %s", passRequestBean.getId()), dae);
        }
    }

    /**
     * Returns null both when no row has this UUID and when several rows do; other access errors
     * are rethrown as DataSourceException. The EmptyResultDataAccessException catch must stay
     * first because in Spring it subclasses IncorrectResultSizeDataAccessException.
     */
    public PassRequestBean getByRequestId(UUID requestId) {
        PassRequestBean result = null;
        try {
            SqlParameterSource namedParameters = new MapSqlParameterSource("requestId", requestId.toString());
            result = namedParameterJdbcTemplate.queryForObject("SELECT * FROM CHANGEMENTMOTPASSE WHERE UUID = :requestId", namedParameters, rowMapper);
        } catch (EmptyResultDataAccessException e) {
            LOG.debug(String.format("empty resultset size for id %s on table %s", requestId.toString(), tableName), e);
        } catch (IncorrectResultSizeDataAccessException e) {
            LOG.debug("incorrect result size for query", e);
            LOG.info(String.format("incorrect result size for id %s", requestId.toString()));
        } catch (DataAccessException dae) {
            throw new DataSourceException(String.format("An error occured retrieving object with id %s from table %s", requestId.toString(), tableName), dae);
        }
        return result;
    }

    /**
     * Several rows may share a code, so every match is returned, as an empty list when none match;
     * the ArrayList created first is replaced by the query result.
     */
    public List<PassRequestBean> getByCode(String code) {
        List<PassRequestBean> results = new ArrayList<>();
        try {
            SqlParameterSource namedParameters = new MapSqlParameterSource("code", code);
            results = namedParameterJdbcTemplate.query("SELECT * FROM CHANGEMENTMOTPASSE WHERE CODE = :code", namedParameters, rowMapper);
            return results;
        } catch (DataAccessException dae) {
            throw new DataSourceException(String.format("An error occured retrieving object with code %s from table %s", code, tableName), dae);
        }
    }
}
