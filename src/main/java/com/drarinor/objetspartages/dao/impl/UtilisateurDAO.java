/*
 * Maps UTILISATEUR rows to UtilisateurBean by hand and finds users by code, by LDAP code, or by
 * code and password together. COLONNES and PARAMETRES list the nine written columns and their
 * placeholders in the same order, and getParameters fills those placeholders plus :id from a bean.
 * Every finder goes through getPremier, which builds SELECT * with a fixed condition, keeps the
 * first row and turns DataAccessException into DataSourceException.
 */
package com.drarinor.objetspartages.dao.impl;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.drarinor.objetspartages.bean.UtilisateurBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Les utilisateurs, dans la table UTILISATEUR.
 */
public class UtilisateurDAO extends AbstractCommonDAO<UtilisateurBean> {

    /**
     * The insert pairs these columns with PARAMETRES by position, so both lists must keep the same
     * order and length. ID_UTILISATEUR is absent so the database generates it.
     */
    private static final String COLONNES = "CODE, MOT_DE_PASSE, CODE_LDAP, NOM, PRENOM, ADRESSE_MAIL, PROFIL_DSI, GROUPES_DSI, ROLES";

    /**
     * Each placeholder must have a value in getParameters; a name given no value makes the insert
     * fail before it reaches the database.
     */
    private static final String PARAMETRES = ":code, :motDePasse, :codeLdap, :nom, :prenom, :adresseMail, :profilDsi, :groupesDsi, :roles";

    public UtilisateurDAO() {
        tableName = "UTILISATEUR";
        // Reads the id and the same nine columns that add and update write, by name, so a row read
        // back fills every field those methods persist.
        rowMapper = new RowMapper<UtilisateurBean>() {
            @Override
            public UtilisateurBean mapRow(final ResultSet resultSet, final int rowNum) throws SQLException {
                final UtilisateurBean utilisateur = new UtilisateurBean();
                utilisateur.setIdUtilisateur(resultSet.getLong("ID_UTILISATEUR"));
                utilisateur.setCode(resultSet.getString("CODE"));
                utilisateur.setMotDePasse(resultSet.getString("MOT_DE_PASSE"));
                utilisateur.setCodeLdap(resultSet.getString("CODE_LDAP"));
                utilisateur.setNom(resultSet.getString("NOM"));
                utilisateur.setPrenom(resultSet.getString("PRENOM"));
                utilisateur.setAdresseMail(resultSet.getString("ADRESSE_MAIL"));
                utilisateur.setProfilDsi(resultSet.getString("PROFIL_DSI"));
                utilisateur.setGroupesDsi(resultSet.getString("GROUPES_DSI"));
                utilisateur.setRoles(resultSet.getString("ROLES"));
                return utilisateur;
            }
        };
    }

    private MapSqlParameterSource getParameters(final UtilisateurBean utilisateur) {
        // The id is bound for both statements, but only the update's WHERE uses it; before add it
        // can hold anything.
        final MapSqlParameterSource params = new MapSqlParameterSource("id", utilisateur.getIdUtilisateur());
        params.addValue("code", utilisateur.getCode());
        params.addValue("motDePasse", utilisateur.getMotDePasse());
        params.addValue("codeLdap", utilisateur.getCodeLdap());
        params.addValue("nom", utilisateur.getNom());
        params.addValue("prenom", utilisateur.getPrenom());
        params.addValue("adresseMail", utilisateur.getAdresseMail());
        params.addValue("profilDsi", utilisateur.getProfilDsi());
        params.addValue("groupesDsi", utilisateur.getGroupesDsi());
        params.addValue("roles", utilisateur.getRoles());
        return params;
    }

    @Override
    public UtilisateurBean add(final UtilisateurBean utilisateur) throws AddToDataSourceException {
        final KeyHolder keyHolder = new GeneratedKeyHolder();
        try {
            // Only the constant column and placeholder lists are concatenated into the SQL; every
            // user value travels as a named parameter.
            namedParameterJdbcTemplate.update("INSERT INTO UTILISATEUR (" + COLONNES + ") VALUES (" + PARAMETRES + ")", getParameters(utilisateur), keyHolder);
        } catch (final DataAccessException dae) {
            throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"UTILISATEUR\"", utilisateur), dae);
        }
        // The generated key replaces whatever id the bean held, and the same bean is returned to
        // the caller.
        utilisateur.setIdUtilisateur(keyHolder.getKey().longValue());
        return utilisateur;
    }

    @Override
    public UtilisateurBean update(final UtilisateurBean utilisateur) throws UpdateToDataSourceException {
        try {
            // All nine columns are rewritten, so a field left null in the bean is written as NULL
            // rather than kept from the stored row.
            namedParameterJdbcTemplate.update("UPDATE UTILISATEUR SET CODE = :code, MOT_DE_PASSE = :motDePasse, CODE_LDAP = :codeLdap, NOM = :nom, PRENOM = :prenom,"
                + " ADRESSE_MAIL = :adresseMail, PROFIL_DSI = :profilDsi, GROUPES_DSI = :groupesDsi, ROLES = :roles WHERE ID_UTILISATEUR = :id", getParameters(utilisateur));
        } catch (final DataAccessException dae) {
            throw new UpdateToDataSourceException(String.format("Unable to update UTILISATEUR with id %s", utilisateur.getIdUtilisateur()), dae);
        }
        return utilisateur;
    }

    /**
     * @return le premier utilisateur dont les colonnes valent les paramètres, ou null
     */
    private UtilisateurBean getPremier(final String condition, final MapSqlParameterSource parametres) {
        try {
            // The condition is concatenated into the SQL, so callers pass fixed text with
            // placeholders and put values only in parametres, as the three finders below do.
            final List<UtilisateurBean> utilisateurs = namedParameterJdbcTemplate.query("SELECT * FROM UTILISATEUR WHERE " + condition, parametres, rowMapper);
            // With several matches the first row is kept; without ORDER BY, which one that is is
            // not fixed.
            return utilisateurs.isEmpty() ? null : utilisateurs.get(0);
        } catch (final DataAccessException dae) {
            // The message holds the condition with its placeholders, not the bound values.
            throw new DataSourceException(String.format("Unable to query table UTILISATEUR where %s", condition), dae);
        }
    }

    /**
     * @return l'utilisateur de ce code, ou null
     */
    public UtilisateurBean getByCode(final String code) {
        return getPremier("CODE = :code", new MapSqlParameterSource("code", code));
    }

    /**
     * @return le premier utilisateur de ce code LDAP, ou null
     */
    public UtilisateurBean getByCodeLdap(final String codeLdap) {
        return getPremier("CODE_LDAP = :codeLdap", new MapSqlParameterSource("codeLdap", codeLdap));
    }

    /**
     * @param motDePasse le mot de passe encodé comme il est gardé
     * @return l'utilisateur de ce code et de ce mot de passe, ou null
     */
    public UtilisateurBean getByCodeAndPass(final String code, final String motDePasse) {
        // Both columns must match, so a wrong code and a wrong password both give null, and the
        // caller cannot tell which one failed.
        return getPremier("CODE = :code AND MOT_DE_PASSE = :motDePasse", new MapSqlParameterSource("code", code).addValue("motDePasse", motDePasse));
    }
}
