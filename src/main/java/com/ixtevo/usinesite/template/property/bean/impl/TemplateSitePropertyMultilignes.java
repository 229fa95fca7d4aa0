package com.ixtevo.usinesite.template.property.bean.impl;

/**
 * Multi-line text property. Unlike the single-line variant, tailleMaximum has no default and stays
 * 0 until set.
 */
public class TemplateSitePropertyMultilignes extends AbstractTemplateSiteProperty {

	/** Valeur par défaut du champ de texte. */
	private String valeurDefaut = "";
	/** La taille maximum autorisée pour un texte */
	private int tailleMaximum;
	
	public String getValeurDefaut() {
		return valeurDefaut;
	}

	public void setValeurDefaut(String valeurDefaut) {
		this.valeurDefaut = valeurDefaut;
	}

	public int getTailleMaximum() {
		return tailleMaximum;
	}

	public void setTailleMaximum(int tailleMaximum) {
		this.tailleMaximum = tailleMaximum;
	}


}
