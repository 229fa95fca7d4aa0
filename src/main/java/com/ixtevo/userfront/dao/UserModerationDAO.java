/*
 * Spring JDBC data access for the USER_MODERATION table, built on AbstractCommonDAO. The
 * constructor sets the table name and a row mapper that turns each row into a UserModerationData;
 * add and update bind the same named parameters from getParameters, and the select method reuses
 * the row mapper. Each DataAccessException from the template is wrapped in a data-source exception
 * carrying the object or table in its message.
 */
package com.ixtevo.userfront.dao;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.datasource.sql.utils.SqlDateConverter;
import com.ixtevo.userfront.bean.ModerationState;
import com.ixtevo.userfront.bean.UserModerationData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class UserModerationDAO extends AbstractCommonDAO<UserModerationData> {

    /**
     * Fills the parent's tableName and rowMapper fields, so these must be set before any inherited
     * query method runs.
     */
    public UserModerationDAO() {
        this.tableName = "USER_MODERATION";
        rowMapper = new RowMapper<UserModerationData>() {
            @Override
            public UserModerationData mapRow(ResultSet resultSet, int rowNumber) throws SQLException {
                UserModerationData object = new UserModerationData();
                object.setId(resultSet.getLong("ID_USER_MODERATION"));
                object.setEmail(resultSet.getString("EMAIL"));
                object.setLogin(resultSet.getString("LOGIN"));
                object.setFirstName(resultSet.getString("FIRST_NAME"));
                object.setLastName(resultSet.getString("LAST_NAME"));
                object.setModerationMessage(resultSet.getString("MODERATION_MESSAGE"));
                // MODERATED holds the enum constant name; valueOf throws IllegalArgumentException
                // for an unknown text and NullPointerException for a SQL NULL.
                object.setModerationState(ModerationState.valueOf(resultSet.getString("MODERATED")));
                object.setCreationDate(SqlDateConverter.fromTimestamp(resultSet.getTimestamp("CREATION_DATE")));
                // Per JDBC, getLong returns 0 for a NULL PARENT_ID_REGISTRATION, so a missing
                // parent reads as 0 rather than null.
                object.setParentIdRegistration(resultSet.getLong("PARENT_ID_REGISTRATION"));

                return object;
            }
        };
    }

    /**
     * Inserts every column except the id, then copies the database-generated key into the object's
     * id and returns the same instance.
     */
    @Override
    public UserModerationData add(UserModerationData object) {
        KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            // The id parameter built by getParameters is not referenced by this statement, so its
            // value, null or not, has no effect here.
            namedParameterJdbcTemplate.update(
                "insert into USER_MODERATION (EMAIL, LOGIN, FIRST_NAME, LAST_NAME, MODERATION_MESSAGE, MODERATED, CREATION_DATE, PARENT_ID_REGISTRATION) values (:email, :login, :firstName, :lastName, :moderationMessage, :moderated, :creationDate, :parentIdRegistration)",
                getParameters(object), keyHolder);
            object.setId(keyHolder.getKey().longValue());
        } catch (DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"USER_MODERATION\"", object.toString()), dae);
        }
        object.setId(keyHolder.getKey().longValue());
        return object;
    }

    /**
     * Overwrites every column of the row whose ID_USER_MODERATION equals the object's id; the
     * affected row count is not checked, so an id with no row still returns the object as if
     * updated.
     */
    @Override
    public UserModerationData update(UserModerationData object) {
        try {
            namedParameterJdbcTemplate.update(
                "update USER_MODERATION set EMAIL = :email, LOGIN = :login, FIRST_NAME = :firstName, LAST_NAME = :lastName,  MODERATION_MESSAGE = :moderationMessage, MODERATED = :moderated, CREATION_DATE = :creationDate, PARENT_ID_REGISTRATION = :parentIdRegistration WHERE ID_USER_MODERATION = :id ",
                getParameters(object));
            return object;
        } catch (DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update [%s] to USER_MODERATION", object.toString()), dae);
        }
    }

    /**
     * Returns all rows mapped through the constructor's row mapper, newest CREATION_DATE first, so
     * an empty table gives an empty list.
     */
    public List<UserModerationData> selectAllOrderByCreattionDate(){
        try {
            return namedParameterJdbcTemplate.query("select * from `USER_MODERATION` T1 ORDER BY CREATION_DATE DESC", rowMapper);
        } catch (DataAccessException dae) {
            throw new UpdateToDataSourceException("An error occured retrieving objects from table USER_MODERATION", dae);
        }
    }

    /**
     * Builds the named parameters for both insert and update, each with an explicit SQL type so
     * that null values bind correctly.
     */
    private SqlParameterSource getParameters(UserModerationData data) {
        MapSqlParameterSource parameterSource = new MapSqlParameterSource();
        parameterSource.addValue("email", data.getEmail(), Types.VARCHAR);
        parameterSource.addValue("login", data.getLogin(), Types.VARCHAR);
        parameterSource.addValue("firstName", data.getFirstName(), Types.VARCHAR);
        parameterSource.addValue("lastName", data.getLastName(), Types.VARCHAR);
        parameterSource.addValue("moderationMessage", data.getModerationMessage(), Types.VARCHAR);
        // Stores the constant name, matching what valueOf reads back in the row mapper; a null
        // moderation state throws NullPointerException here.
        parameterSource.addValue("moderated", data.getModerationState().name(), Types.VARCHAR);
        // Creation date goes through SqlDateConverter and is bound as a TIMESTAMP, the reverse of
        // fromTimestamp in the row mapper.
        parameterSource.addValue("creationDate", SqlDateConverter.toDate(data.getCreationDate()), Types.TIMESTAMP);
        parameterSource.addValue("parentIdRegistration", data.getParentIdRegistration(), Types.BIGINT);
        parameterSource.addValue("id", data.getId(), Types.BIGINT);
        return parameterSource;
    }
}
