package com.ixtevo.usinesite.template.property.bean.impl;

import java.util.Collections;
import java.util.List;

/**
 * Multi-value rubrique property. The default is an empty list and the entry count ranges from 0 to
 * 3000 unless set.
 */
public class TemplateSitePropertyMultiRubrique extends AbstractTemplateSiteProperty {

	private static final int NOMBRE_ELEMENT_MAX_DEFAUT = 3000;
	
	/** Nombre d'éléments minimum autorisé pour ce champ. */
	private int nombreElementMin = 0;
	
	/** Nombre d'éléments maximum autorisé pour ce champ. */
	private int nombreElementMax = NOMBRE_ELEMENT_MAX_DEFAUT;
	
	/** Valeur par défaut de la rubrique. */
	private List<String> valeurDefaut = Collections.emptyList();

	public List<String> getValeurDefaut() {
		return valeurDefaut;
	}

	public void setValeurDefaut(List<String> valeurDefaut) {
		this.valeurDefaut = valeurDefaut;
	}

	public int getNombreElementMin() {
		return nombreElementMin;
	}

	public void setNombreElementMin(int nombreElementMin) {
		this.nombreElementMin = nombreElementMin;
	}

	public int getNombreElementMax() {
		return nombreElementMax;
	}

	public void setNombreElementMax(int nombreElementMax) {
		this.nombreElementMax = nombreElementMax;
	}
}
