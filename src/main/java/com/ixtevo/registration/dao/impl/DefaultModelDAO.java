/*
 * Persists registration models in the MODEL table as JSON. The model goes into MODEL_DATAS through
 * the DAO view, its action configurations into ACTIONS_CONFIGURATIONS, and the id and descriptor
 * id into plain columns. The row mapper rebuilds a Model from both JSON columns and the plain
 * ones. add and update share getParameters. Spring data access failures and JSON errors are
 * rethrown as the library's data source exceptions.
 */
package com.ixtevo.registration.dao.impl;

import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.registration.bean.Model;
import com.ixtevo.registration.dao.ModelDao;
import com.ixtevo.registration.utils.RegistrationJacksonMapper;
import com.ixtevo.registration.wrapper.ActionConfigurationMap;
import com.drarinor.utils.json.Views;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class DefaultModelDAO extends ModelDao {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultModelDAO.class);

    {
        tableName = "MODEL";
        // A JSON failure becomes SQLException, the only checked exception mapRow may throw, which
        // JdbcTemplate translates to DataAccessException.
        rowMapper = new RowMapper<Model>() {
            @Override
            public Model mapRow(ResultSet rs, int rowNum) throws SQLException {
                Model model = null;
                try {
                    // Parsing comes first because it creates the Model; values from the plain
                    // columns then overwrite what the JSON held for those fields.
                    model = RegistrationJacksonMapper.getMapper().readValue(rs.getString("MODEL_DATAS"), Model.class);
                    model.setId(rs.getLong("ID_MODEL"));
                    model.setModelDescriptorId(rs.getString("MODEL_DESCRIPTOR_ID"));
                    model.setActionConfigurationById(RegistrationJacksonMapper.getMapper().readValue(rs.getString("ACTIONS_CONFIGURATIONS"), ActionConfigurationMap.class));
                } catch (IOException e) {
                    LOG.error("Unable to map the saved json values", e);
                    throw new SQLException("Unable to map the saved json values", e);
                }
                return model;
            }
        };
    }

    @Override
    public List<Model> getModelByDescriptorID(String modelDescriptorID) {
        try {
            SqlParameterSource param = new MapSqlParameterSource("id", modelDescriptorID);
            // The descriptor id is bound as a named parameter, not spliced into the SQL; an id
            // that matches nothing yields an empty list.
            return namedParameterJdbcTemplate.query("select * from `MODEL` T1 WHERE T1.MODEL_DESCRIPTOR_ID = :id", param, this.rowMapper);
        } catch (DataAccessException dae) {
            throw new DataSourceException("An error occured during selection of rows from table \"MODEL\"", dae);
        }
    }

    @Override
    public Model add(Model model) {
        // Receives the generated ID_MODEL, which is written back onto the same model instance that
        // is returned.
        KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            namedParameterJdbcTemplate.update("insert into MODEL (MODEL_DESCRIPTOR_ID, MODEL_DATAS, ACTIONS_CONFIGURATIONS) values (:modelDescriptorId, :modelDatas, :actionsConfiguration)", this.getParameters(model), keyHolder);
            model.setId(keyHolder.getKey().longValue());
            return model;
        } catch (DataAccessException dae) {
            // Database failures and JSON conversion failures both become AddToDataSourceException,
            // with messages that tell the two apart.
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"MODEL\"", model.toString()), dae);
        }  catch (IOException e) {
            throw new AddToDataSourceException(String.format("Unable to convert [%s] to JSON String ", model.toString()), e);
        }
    }

    /**
     * Both JSON strings are built here, so a conversion error surfaces before any SQL runs; :id is
     * used only by update's WHERE clause.
     */
    private SqlParameterSource getParameters(Model model) throws IOException {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("modelDescriptorId", model.getModelDescriptorId());
        // Properties assigned only to views other than DaoView stay out of MODEL_DATAS.
        params.addValue("modelDatas", RegistrationJacksonMapper.getMapper().writerWithView(Views.DaoView.class).writeValueAsString(model));
        params.addValue("actionsConfiguration", serializeActionConfigurationMap(model));
        params.addValue("id", model.getId());
        return params;
    }

    /**
     * Copies the configurations into a fresh ActionConfigurationMap, the same type the row mapper
     * reads back.
     */
    private String serializeActionConfigurationMap(Model model) throws IOException {
        ActionConfigurationMap actionMap = new ActionConfigurationMap();
        actionMap.putAll(model.getActionConfigurationById());
        return RegistrationJacksonMapper.getMapper().writeValueAsString(actionMap);
    }

    @Override
    public Model update(Model model) {
        try {
            // Rows are matched on ID_MODEL, so the model needs an id from add or the row mapper;
            // an unmatched id changes nothing and raises no error.
            namedParameterJdbcTemplate.update("update MODEL set MODEL_DESCRIPTOR_ID = :modelDescriptorId, MODEL_DATAS = :modelDatas, ACTIONS_CONFIGURATIONS = :actionsConfiguration WHERE ID_MODEL = :id", this.getParameters(model));
            return model;
        } catch (DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update [%s] to table \"MODEL\"", model.toString()), dae);
        }  catch (IOException e) {
            throw new UpdateToDataSourceException(String.format("Unable to convert [%s] to JSON String ", model.toString()), e);
        }

    }
}
