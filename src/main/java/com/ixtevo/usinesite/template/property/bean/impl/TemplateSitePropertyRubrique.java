/*
 * Section template property holding a single default value as a string, empty unless set.
 */
package com.ixtevo.usinesite.template.property.bean.impl;

public class TemplateSitePropertyRubrique extends AbstractTemplateSiteProperty {

	/** Valeur par défaut de la rubrique. */
	private String valeurDefaut = "";

	public void setValeurDefaut(String valeurDefaut) {
		this.valeurDefaut = valeurDefaut;
	}

	public String getValeurDefaut() {
		return valeurDefaut;
	}
}
