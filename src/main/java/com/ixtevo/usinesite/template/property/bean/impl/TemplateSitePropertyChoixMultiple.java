package com.ixtevo.usinesite.template.property.bean.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Multiple-choice property. Selectable values are kept as key/label pairs in insertion order. The
 * selection count defaults to between 0 and 3000.
 */
public class TemplateSitePropertyChoixMultiple extends AbstractTemplateSiteProperty {

	private static final int NOMBRE_ELEMENT_MIN_DEFAUT = 0;
	private static final int NOMBRE_ELEMENT_MAX_DEFAUT = 3000;


	/** Valeur par défaut de la propriété. */
	private List<String> valeurDefaut = Collections.emptyList();
	/** Liste construite préalablement avec la liste passée dans la configuration. */
	private LinkedHashMap<String, String> valeurs = new LinkedHashMap<String, String>();

	/** Nombre d'éléments minimum autorisé à être sélectionné pour ce champ. */
	private int nombreElementMin = NOMBRE_ELEMENT_MIN_DEFAUT;
	/** Nombre d'éléments maximum autorisé à être sélectionné pour ce champ. */
	private int nombreElementMax = NOMBRE_ELEMENT_MAX_DEFAUT;
	
	public List<String> getValeurDefaut() {
		return valeurDefaut;
	}

	public void setValeurDefaut(List<String> valeurDefaut) {
		this.valeurDefaut = valeurDefaut;
	}

	public int getNombreElementMin() {
		return nombreElementMin;
	}

	/**
	 * The setters accept any int. Nothing here keeps the minimum at or below the maximum.
	 */
	public void setNombreElementMin(int nombreElementMin) {
		this.nombreElementMin = nombreElementMin;
	}

	public int getNombreElementMax() {
		return nombreElementMax;
	}

	public void setNombreElementMax(int nombreElementMax) {
		this.nombreElementMax = nombreElementMax;
	}
	
	/**
	 * Gets the valeurs.
	 *
	 * @return the valeurs
	 */
	public LinkedHashMap<String, String> getValeurs() {
		// Returns the map itself, so changes by the caller alter this property's values.
		return valeurs;
	}

	/**
	 * Sets the valeurs.
	 *
	 * @param valeurs the valeurs
	 */
	public void setValeurs(LinkedHashMap<String, String> valeurs) {
		this.valeurs = valeurs;
	}
}
