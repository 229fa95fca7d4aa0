package com.ixtevo.layout.card.view.model;

import com.ixtevo.layout.card.bean.CardBean;

/**
 * Le modèle de vue basique pour afficher une card
 * @param <C> le type de card affichée
 */
public class CardViewModel<C extends CardBean> {

	private C cardBean;

	private String jsonCard;

	public C getCardBean() {
		return cardBean;
	}

	public void setCardBean(C cardBean) {
		this.cardBean = cardBean;
	}

	public String getJsonCard() {
		return jsonCard;
	}

	public void setJsonCard(String jsonCard) {
		this.jsonCard = jsonCard;
	}
}
