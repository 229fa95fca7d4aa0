package com.jaldavex.jtf.datasource.dao.impl.mysql;

import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DeleteFromDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * DAO MySQL commun : les sous-classes donnent la table et le row mapper, et écrivent l'ajout et la
 * mise à jour. La clé de chaque table est la colonne ID_ + nom de la table.
 *
 * @param <T> le bean lu et écrit
 */
public abstract class AbstractCommonDAO<T> {

    protected String tableName;

    protected RowMapper<T> rowMapper;

    protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public abstract T add(T bean) throws AddToDataSourceException;

    public abstract T update(T bean) throws UpdateToDataSourceException;

    /**
     * @return la colonne clé de la table
     */
    protected String getIdColumn() {
        return "ID_" + tableName;
    }

    /**
     * @param id la clé
     * @return la ligne de cette clé, ou null
     */
    public T getById(final Long id) {
        try {
            return namedParameterJdbcTemplate.queryForObject("SELECT * FROM `" + tableName + "` WHERE " + getIdColumn() + " = :id",
                new MapSqlParameterSource("id", id), rowMapper);
        } catch (final EmptyResultDataAccessException e) {
            return null;
        } catch (final DataAccessException dae) {
            throw new DataSourceException(String.format("Unable to get id %d from table \"%s\"", id, tableName), dae);
        }
    }

    /**
     * @return toutes les lignes de la table
     */
    public List<T> getAll() {
        try {
            return namedParameterJdbcTemplate.query("SELECT * FROM `" + tableName + "`", rowMapper);
        } catch (final DataAccessException dae) {
            throw new DataSourceException(String.format("Unable to query on all datas in table \"%s\"", tableName), dae);
        }
    }

    /**
     * @param id la clé de la ligne à supprimer
     */
    public void delete(final Long id) throws DeleteFromDataSourceException {
        try {
            namedParameterJdbcTemplate.update("DELETE FROM `" + tableName + "` WHERE " + getIdColumn() + " = :id", new MapSqlParameterSource("id", id));
        } catch (final DataAccessException dae) {
            throw new DeleteFromDataSourceException(String.format("Unable to delete id %d from table \"%s\"", id, tableName), dae);
        }
    }

    public void setNamedParameterJdbcTemplate(final NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }
}
