package com.ixtevo.usinesite.template.property.bean.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List of free-text values. It carries a per-text length limit, entry count bounds, a regular
 * expression and an allowed-values list. The regex and allowed values start empty.
 */
public class TemplateSitePropertyListeString extends AbstractTemplateSiteProperty {

	private static final int NOMBRE_ELEMENT_MAX_DEFAUT = 3000;
	/**
	 * Applies to each text in the list. The 3000 limit applies to the number of entries instead.
	 */
	private static final int TAILLE_MAX = 255;
	
	/** Nombre d'éléments minimum autorisé pour ce champ. */
	private int nombreElementMin = 0;
	/** Nombre d'éléments maximum autorisé à être sélectionné pour ce champ. */
	private int nombreElementMax = NOMBRE_ELEMENT_MAX_DEFAUT;
	
	/** Valeur par défaut de la liste de text. */
	private List<String> valeurDefaut = Collections.emptyList();
	/** La taille maximum autorisée pour un texte : 255 par défaut */
	private int tailleMaximum = TAILLE_MAX;
	
	/** La chaîne d'expression régulière qui valide cette propriété */
	private String regExpValidation = "";
	
	/** La liste de valeurs autorisées pour la propriété. */
	private Collection<String> listeValeursAutorisees = Collections.emptyList();
	
	public int getTailleMaximum() {
		return this.tailleMaximum;
	}

	public void setTailleMaximum(int tailleMaximum) {
		this.tailleMaximum = tailleMaximum;
	}

	public String getRegExpValidation() {
		return regExpValidation;
	}
	
	public void setRegExpValidation(String regExpValidation) {
		this.regExpValidation = regExpValidation;
	}
	
	public Collection<String> getListeValeursAutorisees() {
		return listeValeursAutorisees;
	}

	public void setListeValeursAutorisees(Collection<String> listeValeursAutorisees) {
		this.listeValeursAutorisees = listeValeursAutorisees;
	}

	public List<String> getValeurDefaut() {
		return valeurDefaut;
	}

	/**
	 * The default is an empty list until set. An instance created without configuration therefore
	 * offers no preset entries.
	 */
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
