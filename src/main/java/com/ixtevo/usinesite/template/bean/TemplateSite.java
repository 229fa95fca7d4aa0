package com.ixtevo.usinesite.template.bean;

import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;

import java.util.List;

/**
 * Read-only view of a site template: descriptive fields plus its complementary properties, which
 * can be fetched by code or listed.
 */
public interface TemplateSite {

	String getCode();
	
	String getIntitule();
	
	String getDescription();
	
	String getUrlVignette();
	
	String getDossierJSP();
	
	/**
	 * Permet de récupérer la propriété complémentaire en lui donnant son code.
	 * 
	 * @param code
	 * 		le code de la propriété complémentaire à récupérer
	 * 
	 * @return la propriété complémentaire portant le code
	 */
	TemplateSiteProperty getProprieteComplementaire(String code);
	
	/**
	 * Permet de récupérer la liste des propriétés complémentaires du gabarit.
	 * 
	 * @return la liste des propriétés complémentaires du gabarit
	 */
	List<TemplateSiteProperty> getListeProprietesComplementaires();
}
