/*
 * Holds a site template's descriptive strings and its complementary properties, keeping beside the
 * list a map from property code to property so getProprieteComplementaire finds one without
 * scanning. Only setListeProprietesComplementaires rebuilds that map, so the list must be given
 * through that setter for lookups by code to see it; assigning the public list field directly
 * leaves the map as it was.
 */
package com.ixtevo.usinesite.template.bean.impl;

import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateSiteImpl implements TemplateSite {

	// Attributs
	public String code = "";
	public String intitule = "";
	public String description = "";
	public String urlVignette = "";
	public String dossierJSP = "";
	
	/**
	 * Boolean.FALSE is unboxed, so the field starts as plain false.
	 */
	public boolean cssSpecifique = Boolean.FALSE;
	/**
	 * Starts as an empty list, so before any setter call the getter returns an empty list rather
	 * than null.
	 */
	public List<TemplateSiteProperty> listeProprietesComplementaires = Collections.emptyList();
	
	// Variable auxiliaire
	public Map<String, TemplateSiteProperty> mapProprietesComplementaires = Collections.emptyMap();
	
	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getIntitule() {
		return intitule;
	}
	
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getUrlVignette() {
		return urlVignette;
	}

	@Override
	public String getDossierJSP() {
		return dossierJSP;
	}

	public boolean isCssSpecifique() {
		return cssSpecifique;
	}

	@Override
	public List<TemplateSiteProperty> getListeProprietesComplementaires() {
		return listeProprietesComplementaires;
	}

	@Override
	public TemplateSiteProperty getProprieteComplementaire(String code) {
		// Returns null when no property carries the code, which is always the case before the list
		// is set, since the default map is empty.
		return mapProprietesComplementaires.get(code);
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public void setIntitule(String intitule) {
		this.intitule = intitule;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrlVignette(String urlVignette) {
		this.urlVignette = urlVignette;
	}

	public void setDossierJSP(String dossierJSP) {
		this.dossierJSP = dossierJSP;
	}

	public void setCssSpecifique(boolean cssSpecifique) {
		this.cssSpecifique = cssSpecifique;
	}

	public void setListeProprietesComplementaires(List<TemplateSiteProperty> listeProprieteComplementaire) {
		this.listeProprietesComplementaires = listeProprieteComplementaire;
		
		// Rebuilding right after the assignment keeps the map in step with the new list.
		initialiserMapProprietesComplementaire();
	}

	/**
	 * Permet d'initialiser la proriété auxiliaire servant à 
	 * récupérer plus rapidement les propriétés complémentaires
	 * grâce à leur code.
	 */
	private void initialiserMapProprietesComplementaire() {
		// The map is sized to the list; a null list throws NullPointerException here.
		mapProprietesComplementaires = new HashMap<String, TemplateSiteProperty>(listeProprietesComplementaires.size());
		for (TemplateSiteProperty property : listeProprietesComplementaires) {
			// On duplicate codes the later property overwrites the earlier one: with two
			// properties coded "logo", the map returns the second while the list still holds both.
			mapProprietesComplementaires.put(property.getCode(), property);
		}
	}

}
