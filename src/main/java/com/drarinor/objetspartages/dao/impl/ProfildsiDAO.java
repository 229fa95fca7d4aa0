/*
 * Maps the PROFILDSI table to ProfildsiBean by hand. The constructor sets the table name and a row
 * mapper for three columns, and the finders reuse that mapper. getParameters turns a bean into the
 * named parameters shared by the insert and the update. add and update wrap Spring's
 * DataAccessException in the framework's own exceptions, and add writes the generated key back
 * into the bean it returns.
 */
package com.drarinor.objetspartages.dao.impl;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.drarinor.objetspartages.bean.ProfildsiBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Les profils DSI, dans la table PROFILDSI.
 */
public class ProfildsiDAO extends AbstractCommonDAO<ProfildsiBean> {

    public ProfildsiDAO() {
        tableName = "PROFILDSI";
        // Columns are read by name, so SELECT * results map whatever the column order of the
        // table; a column absent from the result raises SQLException.
        rowMapper = new RowMapper<ProfildsiBean>() {
            @Override
            public ProfildsiBean mapRow(final ResultSet resultSet, final int rowNum) throws SQLException {
                final ProfildsiBean profil = new ProfildsiBean();
                profil.setIdProfildsi(resultSet.getLong("ID_PROFILDSI"));
                profil.setCode(resultSet.getString("CODE"));
                profil.setLibelle(resultSet.getString("LIBELLE"));
                return profil;
            }
        };
    }

    private MapSqlParameterSource getParameters(final ProfildsiBean profil) {
        // The id is bound for both statements, but only the update's WHERE uses it; the insert
        // ignores the extra entry.
        final MapSqlParameterSource params = new MapSqlParameterSource("id", profil.getIdProfildsi());
        params.addValue("code", profil.getCode());
        params.addValue("libelle", profil.getLibelle());
        return params;
    }

    @Override
    public ProfildsiBean add(final ProfildsiBean profil) throws AddToDataSourceException {
        final KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            // ID_PROFILDSI is left out of the column list so the database generates it, and the
            // key holder captures that value.
            namedParameterJdbcTemplate.update("INSERT INTO PROFILDSI (CODE, LIBELLE) VALUES (:code, :libelle)", getParameters(profil), keyHolder);
        } catch (final DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"PROFILDSI\"", profil), dae);
        }
        // Runs only after a successful insert and expects one numeric generated key. The bean
        // passed in is changed in place and returned.
        profil.setIdProfildsi(keyHolder.getKey().longValue());
        return profil;
    }

    @Override
    public ProfildsiBean update(final ProfildsiBean profil) throws UpdateToDataSourceException {
        try {
            // An id that matches no row updates nothing without an error, and the bean is returned
            // unchanged in either case.
            namedParameterJdbcTemplate.update("UPDATE PROFILDSI SET CODE = :code, LIBELLE = :libelle WHERE ID_PROFILDSI = :id", getParameters(profil));
        } catch (final DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update PROFILDSI with id %s", profil.getIdProfildsi()), dae);
        }
        return profil;
    }

    /**
     * @return tous les profils
     */
    public List<ProfildsiBean> selectAll() {
        return getAll();
    }

    /**
     * @return le profil de ce code, ou null
     */
    public ProfildsiBean getByCode(final String code) {
        try {
            final List<ProfildsiBean> profils = namedParameterJdbcTemplate.query("SELECT * FROM PROFILDSI WHERE CODE = :code", new MapSqlParameterSource("code", code), rowMapper);
            // When several profiles share a code, the first row the database sends back is kept;
            // the query has no ORDER BY, so which one that is is not fixed.
            return profils.isEmpty() ? null : profils.get(0);
        } catch (final DataAccessException dae) {
            throw new DataSourceException(String.format("Unable to get code %s from table \"PROFILDSI\"", code), dae);
        }
    }
}
