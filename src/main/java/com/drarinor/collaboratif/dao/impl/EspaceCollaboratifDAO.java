/*
 * Reads and writes collaborative spaces in the ESPACECOLLABORATIF table through the inherited
 * namedParameterJdbcTemplate. The constructor sets the inherited table name and a row mapper that
 * turns one row into an EspaceCollaboratifBean; getByCode and getAll share that mapper. add and
 * update share getParameters, which binds every bean field to a named parameter, and add copies
 * the database-generated primary key back into the bean. Spring data-access failures are rethrown
 * as datasource exceptions, except that getByCode turns a missing or ambiguous code into a null
 * result.
 */
package com.drarinor.collaboratif.dao.impl;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.datasource.sql.utils.SqlDateConverter;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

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

public class EspaceCollaboratifDAO extends AbstractLegacyDAO<EspaceCollaboratifBean> {

	private static final Logger LOG = LoggerFactory.getLogger(EspaceCollaboratifDAO.class);
	/**
	 * Column list for the INSERT, without the ID_ESPACECOLLABORATIF key. Its 22 entries must stay
	 * in the same order as ALL_PARAMS, because the two are paired by position in the VALUES
	 * clause.
	 */
	private static final String ALL_FIELDS    = "(CODE, ACTIF, THEME, INSCRIPTION_FRONT, INTITULE, CODE_STRUCTURE, GROUPES_MEMBRES, ROLES_MEMBRE, DESCRIPTION, INSCRIPTIONS_EN_COURS, SERVICES, DATE_CREATION, PERIODICITE_NEWSLETTER, CONTENU_NEWSLETTER, DATE_DERNIER_ENVOI_NEWSLETTER, DATE_ENVOI_NEWSLETTER, GROUPES_INSCRIPTION, GROUPES_CONSULTATION, CODE_RUBRIQUE, LANGUE, ENTETE_ESPACE, PIED_ESPACE)";
	/**
	 * Each :name must have a matching key in getParameters; a name missing there makes the
	 * statement fail when it runs.
	 */
	private static final String ALL_PARAMS    = "(:code, :actif, :theme, :inscriptionFront, :intitule, :codeStructure, :groupesMembres, :rolesMembre, :description, :inscriptionsEnCours, :services, :dateCreation, :periodiciteNewsletter, :contenuNewsletter, :dateDernierEnvoiNewsletter, :dateEnvoiNewsletter, :groupesInscription, :groupesConsultation, :codeRubrique, :langue, :enteteEspace, :piedEspace)";
	public static final String ID_BEAN = "espaceCollaboratifDao";

	public EspaceCollaboratifDAO() {
		tableName = "ESPACECOLLABORATIF";
		// getByCode and getAll both read rows through this mapper, and getByCode also names
		// tableName in its log message.
		rowMapper = new RowMapper<EspaceCollaboratifBean>() {
			@Override
    			public EspaceCollaboratifBean mapRow(ResultSet resultSet, int rowNum) throws SQLException {
                    EspaceCollaboratifBean espaceCollaboratifBean = new EspaceCollaboratifBean();
                    // getLong gives 0 rather than null for a SQL NULL key.
                    espaceCollaboratifBean.setId(resultSet.getLong("ID_ESPACECOLLABORATIF"));
                    // getString yields null for a NULL column, which overwrites the bean's ""
                    // default.
                    espaceCollaboratifBean.setCode(resultSet.getString("CODE"));
                    espaceCollaboratifBean.setActif(resultSet.getString("ACTIF"));
                    espaceCollaboratifBean.setTheme(resultSet.getString("THEME"));
                    espaceCollaboratifBean.setInscriptionFront(resultSet.getString("INSCRIPTION_FRONT"));
                    espaceCollaboratifBean.setIntitule(resultSet.getString("INTITULE"));
                    espaceCollaboratifBean.setCodeStructure(resultSet.getString("CODE_STRUCTURE"));
                    espaceCollaboratifBean.setGroupesMembres(resultSet.getString("GROUPES_MEMBRES"));
                    espaceCollaboratifBean.setRolesMembre(resultSet.getString("ROLES_MEMBRE"));
                    espaceCollaboratifBean.setDescription(resultSet.getString("DESCRIPTION"));
                    espaceCollaboratifBean.setInscriptionsEnCours(resultSet.getString("INSCRIPTIONS_EN_COURS"));
                    espaceCollaboratifBean.setServices(resultSet.getString("SERVICES"));
                    // Dates are read with getDate and converted by SqlDateConverter.fromDate, and
                    // getParameters applies the reverse toDate.
                    espaceCollaboratifBean.setDateCreation(SqlDateConverter.fromDate(resultSet.getDate("DATE_CREATION")));
                    espaceCollaboratifBean.setPeriodiciteNewsletter(resultSet.getString("PERIODICITE_NEWSLETTER"));
                    espaceCollaboratifBean.setContenuNewsletter(resultSet.getString("CONTENU_NEWSLETTER"));
                    espaceCollaboratifBean.setDateDernierEnvoiNewsletter(SqlDateConverter.fromDate(resultSet.getDate("DATE_DERNIER_ENVOI_NEWSLETTER")));
                    espaceCollaboratifBean.setDateEnvoiNewsletter(SqlDateConverter.fromDate(resultSet.getDate("DATE_ENVOI_NEWSLETTER")));
                    espaceCollaboratifBean.setGroupesInscription(resultSet.getString("GROUPES_INSCRIPTION"));
                    espaceCollaboratifBean.setGroupesConsultation(resultSet.getString("GROUPES_CONSULTATION"));
                    espaceCollaboratifBean.setCodeRubrique(resultSet.getString("CODE_RUBRIQUE"));
                    espaceCollaboratifBean.setLangue(resultSet.getString("LANGUE"));
                    espaceCollaboratifBean.setEnteteEspace(resultSet.getString("ENTETE_ESPACE"));
                    espaceCollaboratifBean.setPiedEspace(resultSet.getString("PIED_ESPACE"));
                    return espaceCollaboratifBean;
    			}
    		};
    }

        /**
         * Binds every bean field under the names used in ALL_PARAMS and in the UPDATE statement.
         * The extra id entry is used only by update's WHERE clause; the INSERT never references
         * it, so it is not bound there.
         */
        private SqlParameterSource getParameters(EspaceCollaboratifBean espaceCollaboratifBean) {
        	MapSqlParameterSource params = new MapSqlParameterSource("id", espaceCollaboratifBean.getId());
            params.addValue("code", espaceCollaboratifBean.getCode());
            params.addValue("actif", espaceCollaboratifBean.getActif());
            params.addValue("theme", espaceCollaboratifBean.getTheme());
            params.addValue("inscriptionFront", espaceCollaboratifBean.getInscriptionFront());
            params.addValue("intitule", espaceCollaboratifBean.getIntitule());
            params.addValue("codeStructure", espaceCollaboratifBean.getCodeStructure());
            params.addValue("groupesMembres", espaceCollaboratifBean.getGroupesMembres());
            params.addValue("rolesMembre", espaceCollaboratifBean.getRolesMembre());
            params.addValue("description", espaceCollaboratifBean.getDescription());
            params.addValue("inscriptionsEnCours", espaceCollaboratifBean.getInscriptionsEnCours());
            params.addValue("services", espaceCollaboratifBean.getServices());
            params.addValue("dateCreation", SqlDateConverter.toDate(espaceCollaboratifBean.getDateCreation()));
            params.addValue("periodiciteNewsletter", espaceCollaboratifBean.getPeriodiciteNewsletter());
            params.addValue("contenuNewsletter", espaceCollaboratifBean.getContenuNewsletter());
            params.addValue("dateDernierEnvoiNewsletter", SqlDateConverter.toDate(espaceCollaboratifBean.getDateDernierEnvoiNewsletter()));
            params.addValue("dateEnvoiNewsletter", SqlDateConverter.toDate(espaceCollaboratifBean.getDateEnvoiNewsletter()));
            params.addValue("groupesInscription", espaceCollaboratifBean.getGroupesInscription());
            params.addValue("groupesConsultation", espaceCollaboratifBean.getGroupesConsultation());
            params.addValue("codeRubrique", espaceCollaboratifBean.getCodeRubrique());
            params.addValue("langue", espaceCollaboratifBean.getLangue());
            params.addValue("enteteEspace", espaceCollaboratifBean.getEnteteEspace());
            params.addValue("piedEspace", espaceCollaboratifBean.getPiedEspace());
            return params;
        }

        @Override
    	public EspaceCollaboratifBean add(EspaceCollaboratifBean bean) throws AddToDataSourceException {
    		// The ID column is left out of ALL_FIELDS, and its generated value is collected in
    		// this holder.
    		KeyHolder keyHolder = new GeneratedKeyHolder();
            try {
                namedParameterJdbcTemplate.update(
                    String.format(
                        "INSERT INTO ESPACECOLLABORATIF %s VALUES %s",
                        ALL_FIELDS,
                        ALL_PARAMS
                    ),
                    getParameters(bean),
                    keyHolder
                );
                // The key comes back as a Number and is set on the same bean that was passed in,
                // which is also the return value. getKey throws a DataAccessException, wrapped
                // below, if the insert yielded more than one key.
                bean.setId(keyHolder.getKey().longValue());
			} catch (DataAccessException dae) {
				// Any Spring data-access failure, including a constraint violation, becomes an
				// AddToDataSourceException carrying the original as its cause.
				throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"ESPACECOLLABORATIF\"", bean.toString()), dae);
			}
			return bean;
    	}

        @Override
        public EspaceCollaboratifBean update(EspaceCollaboratifBean bean) throws UpdateToDataSourceException {
            try {
                namedParameterJdbcTemplate.update("UPDATE ESPACECOLLABORATIF SET CODE = :code, ACTIF = :actif, THEME = :theme, INSCRIPTION_FRONT = :inscriptionFront, INTITULE = :intitule, CODE_STRUCTURE = :codeStructure, GROUPES_MEMBRES = :groupesMembres, ROLES_MEMBRE = :rolesMembre, DESCRIPTION = :description, INSCRIPTIONS_EN_COURS = :inscriptionsEnCours, SERVICES = :services, DATE_CREATION = :dateCreation, PERIODICITE_NEWSLETTER = :periodiciteNewsletter, CONTENU_NEWSLETTER = :contenuNewsletter, DATE_DERNIER_ENVOI_NEWSLETTER = :dateDernierEnvoiNewsletter, DATE_ENVOI_NEWSLETTER = :dateEnvoiNewsletter, GROUPES_INSCRIPTION = :groupesInscription, GROUPES_CONSULTATION = :groupesConsultation, CODE_RUBRIQUE = :codeRubrique, LANGUE = :langue, ENTETE_ESPACE = :enteteEspace, PIED_ESPACE = :piedEspace WHERE ID_ESPACECOLLABORATIF = :id", getParameters(bean));
                        return bean;
            } catch (DataAccessException dae) {
                    throw new UpdateToDataSourceException(String.format("Unable to update ESPACECOLLABORATIF with id %d", bean.getId()), dae);
            }
        }

	/**
	 * Returns the mapped row for an exact code match, or null when no row or more than one row
	 * matches. Other data-access errors are rethrown as DataSourceException, which needs no throws
	 * clause here.
	 */
	public EspaceCollaboratifBean getByCode(String code) {
		EspaceCollaboratifBean result = null;
		try {
			MapSqlParameterSource params = new MapSqlParameterSource("code", code);
			// queryForObject throws EmptyResultDataAccessException for zero rows and
			// IncorrectResultSizeDataAccessException for more than one.
			result = namedParameterJdbcTemplate.queryForObject("SELECT * FROM ESPACECOLLABORATIF WHERE CODE = :code", params, rowMapper);
		} catch(EmptyResultDataAccessException e) {
			// EmptyResultDataAccessException is a subclass of
			// IncorrectResultSizeDataAccessException, so it must be caught first to tell the
			// no-row case apart from the several-rows case.
			LOG.debug(String.format("empty resultset size for code %s on table %s", code, tableName), e);
		} catch(IncorrectResultSizeDataAccessException e) {
			LOG.debug("incorrect result size for query", e);
			// Duplicate codes are logged at info level, unlike the no-row case, and still give
			// null.
			LOG.info(String.format("incorrect resultset size for code %s", code));
		} catch(DataAccessException dae) {
			throw new DataSourceException(String.format("An error occured requesting for ESPACECOLLABORATIF row with code %s", code), dae);
		}
		return result;
	}

        /**
         * Returns every row with no ORDER BY, so the list comes back in whatever order the
         * database returns; an empty table gives an empty list.
         */
        public List<EspaceCollaboratifBean> getAll() {
            try {
                return namedParameterJdbcTemplate.query("SELECT * FROM ESPACECOLLABORATIF", rowMapper);
            } catch(DataAccessException dae) {
                throw new DataSourceException("Une erreur est survenue lors de la récupération des espaces", dae);
            }
        }
}
