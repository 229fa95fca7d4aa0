/*
 * Stores registrations in the REGISTRATION table: the model id and the state go in their own
 * columns, and the registration serialized with the DaoView view goes as JSON in
 * REGISTRATION_DATAS. The row mapper set up by the constructor is shared by every select. Reads
 * wrap Spring's DataAccessException in DataSourceException. Writes wrap it, along with JSON
 * errors, in the add, update or delete exception of the data source layer.
 */
package com.ixtevo.registration.dao.impl;

import com.drarinor.utils.json.Views;
import com.ixtevo.registration.bean.Registration;
import com.ixtevo.registration.bean.RegistrationState;
import com.ixtevo.registration.dao.RegistrationDao;
import com.ixtevo.registration.utils.RegistrationJacksonMapper;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DeleteFromDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Les inscriptions dans la table REGISTRATION : le modèle et l'état dans leurs colonnes, les
 * données (vue DaoView) en JSON dans REGISTRATION_DATAS.
 */
public class DefaultRegistrationDAO extends RegistrationDao {

    /**
     * Sets the inherited table name and row mapper, so they are ready before any query runs.
     */
    public DefaultRegistrationDAO() {
        tableName = "REGISTRATION";
        rowMapper = new RowMapper<Registration>() {
            @Override
            public Registration mapRow(ResultSet rs, int rowNum) throws SQLException {
                final Registration registration;
                try {
                    // The JSON column is read first. The columns below then overwrite id, model
                    // and state, so those three always come from their columns, whatever the JSON
                    // holds.
                    registration = RegistrationJacksonMapper.getMapper().readValue(rs.getString("REGISTRATION_DATAS"), Registration.class);
                } catch (IOException e) {
                    // The row id goes in the message, so a bad JSON row can be found in the table.
                    throw new DataSourceException(String.format("Unable to read the json values of registration %d", rs.getLong("ID_REGISTRATION")), e);
                }
                registration.setId(rs.getLong("ID_REGISTRATION"));
                registration.setIdModel(rs.getLong("ID_MODEL"));
                // The STATE column holds the enum constant name written by getParameters. Any
                // other text makes valueOf throw IllegalArgumentException.
                registration.setState(RegistrationState.valueOf(rs.getString("STATE")));
                return registration;
            }
        };
    }

    @Override
    public List<Registration> getByModel(Long id) {
        // Gives an empty list when the model has no registration.
        return select("select * from `REGISTRATION` WHERE ID_MODEL = :idModel", new MapSqlParameterSource("idModel", id));
    }

    @Override
    public List<Registration> getByModelAndState(Long id, RegistrationState state) {
        final MapSqlParameterSource params = new MapSqlParameterSource("idModel", id);
        // The state is matched by its constant name, the same form that getParameters stores.
        params.addValue("state", state.name());
        return select("select * from `REGISTRATION` WHERE ID_MODEL = :idModel AND STATE = :state", params);
    }

    private List<Registration> select(String sql, SqlParameterSource params) {
        try {
            // All rows go through the shared row mapper, so a single unreadable row fails the
            // whole select.
            return namedParameterJdbcTemplate.query(sql, params, rowMapper);
        } catch (DataAccessException dae) {
            throw new DataSourceException("An error occured during selection of rows from table \"REGISTRATION\"", dae);
        }
    }

    @Override
    public void deleteByModelId(Long id) {
        try {
            // Removes every registration of the model in one statement. A model with no rows is
            // not an error.
            namedParameterJdbcTemplate.update("delete from `REGISTRATION` WHERE ID_MODEL = :idModel", new MapSqlParameterSource("idModel", id));
        } catch (DataAccessException dae) {
            throw new DeleteFromDataSourceException(String.format("Unable to delete the registrations of model %d", id), dae);
        }
    }

    @Override
    public Registration add(Registration registration) {
        final KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            // The insert ignores the "id" parameter. The database generates ID_REGISTRATION and
            // the key holder receives it.
            namedParameterJdbcTemplate.update("insert into REGISTRATION (ID_MODEL, STATE, REGISTRATION_DATAS) values (:idModel, :state, :datas)", getParameters(registration), keyHolder);
        } catch (DataAccessException | IOException e) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"REGISTRATION\"", registration), e);
        }
        // The generated key is set on the given object, and that same object is returned.
        registration.setId(keyHolder.getKey().longValue());
        return registration;
    }

    @Override
    public Registration update(Registration registration) {
        try {
            // The update count is not checked, so an id that matches no row changes nothing and
            // raises no error.
            namedParameterJdbcTemplate.update("update REGISTRATION set ID_MODEL = :idModel, STATE = :state, REGISTRATION_DATAS = :datas WHERE ID_REGISTRATION = :id", getParameters(registration));
        } catch (DataAccessException | IOException e) {
            throw new UpdateToDataSourceException(String.format("Unable to update [%s] to table \"REGISTRATION\"", registration), e);
        }
        return registration;
    }

    private SqlParameterSource getParameters(Registration registration) throws IOException {
        final MapSqlParameterSource params = new MapSqlParameterSource("id", registration.getId());
        params.addValue("idModel", registration.getIdModel());
        // The state must be set: a null state fails here with a NullPointerException before any
        // SQL runs, and it is not wrapped.
        params.addValue("state", registration.getState().name());
        // Only the properties allowed by the DaoView view are written to the JSON column.
        params.addValue("datas", RegistrationJacksonMapper.getMapper().writerWithView(Views.DaoView.class).writeValueAsString(registration));
        return params;
    }
}
