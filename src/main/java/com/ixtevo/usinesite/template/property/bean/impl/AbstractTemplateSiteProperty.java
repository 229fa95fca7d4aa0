package com.ixtevo.usinesite.template.property.bean.impl;

import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;

/**
 * Base des propriétés d'un template de site : code, libellé, description et caractère obligatoire,
 * renseignés par la configuration Spring des templates.
 */
public abstract class AbstractTemplateSiteProperty implements TemplateSiteProperty {

	/** Code de la propriété : le nom de la propriété complémentaire du site. */
	private String code = "";

	private String libelle = "";

	private String description = "";

	private boolean obligatoire = Boolean.FALSE;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean isObligatoire() {
		return obligatoire;
	}

	public void setObligatoire(boolean obligatoire) {
		this.obligatoire = obligatoire;
	}
}
