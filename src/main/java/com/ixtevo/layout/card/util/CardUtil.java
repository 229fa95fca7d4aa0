package com.ixtevo.layout.card.util;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.utils.LayoutJacksonMapper;

import java.io.IOException;

/**
 * Utilitaires des cards.
 */
public final class CardUtil {

	private CardUtil() {
	}

	/**
	 * @param card la card
	 * @return la card en JSON, toutes ses propriétés, pour la vue qui l'affiche
	 * @throws IOException quand la card ne s'écrit pas en JSON
	 */
	public static String getJsonModel(CardBean card) throws IOException {
		return LayoutJacksonMapper.getMapper().writeValueAsString(card);
	}
}
