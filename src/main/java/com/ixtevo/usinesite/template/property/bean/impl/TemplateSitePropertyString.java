package com.ixtevo.usinesite.template.property.bean.impl;

import java.util.Collection;
import java.util.Collections;

/**
 * Single-line text property. By default the value is empty and the maximum length is 255, with no
 * regex and no allowed values until configured.
 */
public class TemplateSitePropertyString extends AbstractTemplateSiteProperty {

	private static final int TAILLE_MAX = 255;
	
	/** Valeur par défaut de la propriété. */
	private String valeurDefaut = "";
	/** La taille maximum autorisée pour un texte : 255 par défaut */
	private int tailleMaximum = TAILLE_MAX;
	
	/** La chaîne d'expression régulière qui valide cette propriété */
	private String regExpValidation = "";
	
	/** La liste de valeurs autorisées pour la propriété. */
	private Collection<String> listeValeursAutorisees = Collections.emptyList();

	
	public String getValeurDefaut() {
		return this.valeurDefaut;
	}

	public void setValeurDefaut(String valeurDefaut) {
		this.valeurDefaut = valeurDefaut;
	}
	
	/**
	 * The 255 default limits the length of the one text, not a count of entries.
	 */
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


}
