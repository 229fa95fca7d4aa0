package com.ixtevo.layout.card.bean;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.UUID;

/**
 * Classe mère des cards. Une card est enregistrée en JSON (table CARD) : le JSON porte le nom de sa
 * classe, pour être relu dans le bon type, et les champs que chaque card marque de la vue
 * {@link com.drarinor.utils.json.Views.DaoView}. L'id et la clé ont leurs propres colonnes.
 * Chaque card donne, dans {@link #view} et {@link #viewBo}, les JSP qui l'affichent en front et en
 * back office.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "class")
public abstract class CardBean {

	private Long id;

	/** La clé de la card, tirée à sa création. */
	private UUID key = UUID.randomUUID();

	protected String view;

	protected String viewBo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public UUID getKey() {
		return key;
	}

	public void setKey(UUID key) {
		this.key = key;
	}

	/**
	 * @return la JSP qui affiche la card en front office
	 */
	public String getView() {
		return view;
	}

	/**
	 * @return la JSP qui affiche la card en back office
	 */
	public String getViewBo() {
		return viewBo;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [id=" + id + ", key=" + key + "]";
	}
}
