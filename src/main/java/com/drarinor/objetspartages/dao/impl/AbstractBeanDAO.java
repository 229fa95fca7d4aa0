package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.utils.json.NamingStrategyHelper;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * DAO d'une table dont chaque colonne est une propriété du bean, nommée en majuscules séparées par
 * des soulignés (« codeRubriqueMere » : CODE_RUBRIQUE_MERE), la clé ID_&lt;table&gt; étant l'id du
 * bean.
 *
 * @param <T> le bean de la table
 */
public abstract class AbstractBeanDAO<T extends AbstractPersistenceBean> extends AbstractLegacyDAO<T> {

    private String colonnes;

    private String parametres;

    private String affectations;

    /**
     * Un DAO que {@link #configurer} branchera ensuite sur sa table.
     */
    protected AbstractBeanDAO() {
    }

    /**
     * @param table la table
     * @param type la classe du bean
     * @param proprietes les propriétés écrites, chacune dans sa colonne
     */
    protected AbstractBeanDAO(final String table, final Class<T> type, final String... proprietes) {
        configurer(table, type, proprietes);
    }

    /**
     * Branche le DAO sur sa table.
     *
     * @param table la table
     * @param type la classe du bean
     * @param proprietes les propriétés écrites, chacune dans sa colonne
     */
    protected final void configurer(final String table, final Class<T> type, final String... proprietes) {
        tableName = table;
        rowMapper = new BeanPropertyRowMapper<T>(type) {

            @Override
            public T mapRow(final ResultSet rs, final int rowNumber) throws SQLException {
                final T bean = super.mapRow(rs, rowNumber);
                bean.setId(rs.getLong(getIdColumn()));
                return bean;
            }
        };
        final List<String> listeColonnes = new ArrayList<>();
        final List<String> listeParametres = new ArrayList<>();
        final List<String> listeAffectations = new ArrayList<>();
        for (final String propriete : proprietes) {
            final String colonne = colonne(propriete);
            listeColonnes.add(colonne);
            listeParametres.add(":" + propriete);
            listeAffectations.add(colonne + " = :" + propriete);
        }
        colonnes = StringUtils.join(listeColonnes, ", ");
        parametres = StringUtils.join(listeParametres, ", ");
        affectations = StringUtils.join(listeAffectations, ", ");
    }

    /**
     * @return la colonne d'une propriété, entre apostrophes inverses
     */
    private static String colonne(final String propriete) {
        return "`" + NamingStrategyHelper.translateUppercaseToUnderscore(propriete).toUpperCase() + "`";
    }

    @Override
    public T add(final T bean) throws AddToDataSourceException {
        final KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            namedParameterJdbcTemplate.update(String.format("INSERT INTO `%s` (%s) VALUES (%s)", tableName, colonnes, parametres),
                new BeanPropertySqlParameterSource(bean), keyHolder);
            bean.setId(keyHolder.getKey().longValue());
            return bean;
        } catch (final DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"%s\"", bean, tableName), dae);
        }
    }

    @Override
    public T update(final T bean) throws UpdateToDataSourceException {
        try {
            namedParameterJdbcTemplate.update(String.format("UPDATE `%s` SET %s WHERE %s = :id", tableName, affectations, getIdColumn()),
                new BeanPropertySqlParameterSource(bean));
            return bean;
        } catch (final DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update %s with id %d", tableName, bean.getId()), dae);
        }
    }

    /**
     * @param condition la condition SQL, ses valeurs en paramètres nommés
     * @param parametresCondition les valeurs des paramètres
     * @return les lignes qui la remplissent
     */
    protected List<T> selectionner(final String condition, final SqlParameterSource parametresCondition) {
        final String requete = String.format("SELECT * FROM `%s` WHERE %s", tableName, condition);
        try {
            return namedParameterJdbcTemplate.query(requete, parametresCondition, rowMapper);
        } catch (final DataAccessException dae) {
            throw new DataSourceException(String.format("Unable to query \"%s\"", requete), dae);
        }
    }

    /**
     * @return la première ligne qui remplit la condition, ou null
     */
    protected T selectionnerPremier(final String condition, final SqlParameterSource parametresCondition) {
        final List<T> lignes = selectionner(condition, parametresCondition);
        return lignes.isEmpty() ? null : lignes.get(0);
    }
}
