/*
 * Persists cards in the CARD table as JSON. The row mapper rebuilds a card from DATAS_CARD with
 * the shared layout Jackson mapper, then takes its id and UUID key from their own columns. add and
 * update write the card serialized with the DAO view, together with its key. add also copies the
 * database-generated id back onto the card.
 */
package com.ixtevo.layout.card.dao;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.utils.LayoutJacksonMapper;
import com.drarinor.utils.json.Views;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class CardDAO extends AbstractCommonDAO<CardBean> {

	private static final Logger LOG = LoggerFactory.getLogger(CardDAO.class);

	/**
	 * Sets the inherited table name and row mapper that the parent DAO works with.
	 */
	public CardDAO() {
		tableName = "CARD";
		rowMapper = new RowMapper<CardBean>() {

			@Override
			public CardBean mapRow(ResultSet rs, int rowNum) throws SQLException {
				CardBean cardBean = null;
				try {
					cardBean = LayoutJacksonMapper.getMapper().readValue(rs.getString("DATAS_CARD"), CardBean.class);
					// The id and key are set after deserialization, so the column values replace
					// whatever the JSON held.
					cardBean.setId(rs.getLong("ID_CARD"));
					// A null or malformed KEY_CARD value throws here and is caught below.
					cardBean.setKey(UUID.fromString(rs.getString("KEY_CARD")));
				} catch (Exception e) {
					LOG.error("An error occured trying to map card bean", e);
					// Any mapping failure becomes an SQLException, so no null card is returned.
					throw new SQLException("Unable to map card bean", e);
				}
				return cardBean;
			}
		};
	}

	@Override
	public CardBean add(CardBean card) throws AddToDataSourceException {
		String insertRequest = "INSERT INTO CARD (DATAS_CARD, KEY_CARD) VALUES (:datas, :key)";
		KeyHolder keyHolder = new GeneratedKeyHolder();
		try {
			String datas = LayoutJacksonMapper.getMapper().writerWithView(Views.DaoView.class).writeValueAsString(card);
			MapSqlParameterSource parameterSource = new MapSqlParameterSource();
			parameterSource.addValue("datas", datas);
			// The card must already have a key: a null key throws a NullPointerException, which
			// neither catch handles.
			parameterSource.addValue("key", card.getKey().toString());
			namedParameterJdbcTemplate.update(insertRequest, parameterSource, keyHolder);
			// The insert yields a single generated key; the card passed in is mutated and
			// returned.
			card.setId(keyHolder.getKey().longValue());
			return card;
		} catch (DataAccessException dae) {
			throw new AddToDataSourceException(String.format("Unable to add [%s] to table \"%s\"", card.toString(), tableName), dae);
		} catch (JsonProcessingException e) {
			throw new AddToDataSourceException(String.format("Unable to translate [%s] in JSON", card.toString()), e);
		}
	}

	@Override
	public CardBean update(CardBean card) throws UpdateToDataSourceException {
		String updateRequest = "update CARD set DATAS_CARD = :datas, KEY_CARD = :key WHERE ID_CARD = :id";
		MapSqlParameterSource parameterSource = new MapSqlParameterSource();
		try {
			String datas = LayoutJacksonMapper.getMapper().writerWithView(Views.DaoView.class).writeValueAsString(card);
			parameterSource.addValue("datas", datas);
			parameterSource.addValue("key", card.getKey().toString());
			// If no row has this id, nothing is changed and no error is raised, because the update
			// count is ignored.
			parameterSource.addValue("id", card.getId());
			namedParameterJdbcTemplate.update(updateRequest, parameterSource);
			return card;
		} catch (DataAccessException dae) {
			throw new UpdateToDataSourceException(String.format("Unable to update [%s] in table \"%s\"", card.toString(), tableName), dae);
		} catch (JsonProcessingException e) {
			throw new UpdateToDataSourceException(String.format("Unable to translate [%s] in JSON", card.toString()), e);
		}
	}
}
