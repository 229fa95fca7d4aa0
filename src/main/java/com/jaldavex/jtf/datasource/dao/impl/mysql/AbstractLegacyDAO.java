package com.jaldavex.jtf.datasource.dao.impl.mysql;

import com.jaldavex.jtf.datasource.exceptions.DataSourceException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;

/**
 * DAO qui sélectionne aussi ses lignes par des clauses SQL écrites en texte (WHERE ... ORDER BY
 * ..., par {@link com.drarinor.utils.sql.RequeteSQL}), comme le demandent les objets métier.
 *
 * @param <T> le bean lu et écrit
 */
public abstract class AbstractLegacyDAO<T> extends AbstractCommonDAO<T> {

    /**
     * @param clauses les clauses qui suivent SELECT * FROM table, leurs valeurs échappées
     * @return les lignes sélectionnées
     */
    public List<T> select(final String clauses) {
        final String requete = "SELECT * FROM `" + tableName + "` " + StringUtils.defaultString(clauses);
        try {
            return namedParameterJdbcTemplate.getJdbcOperations().query(requete, rowMapper);
        } catch (final DataAccessException dae) {
            throw new DataSourceException(String.format("Unable to query \"%s\"", requete), dae);
        }
    }
}
