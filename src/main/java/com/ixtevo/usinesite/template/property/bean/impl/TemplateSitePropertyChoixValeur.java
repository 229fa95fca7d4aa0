/*
 * Template property whose value is picked from a prepared list of key/value entries.
 */
package com.ixtevo.usinesite.template.property.bean.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TemplateSitePropertyChoixValeur extends AbstractTemplateSiteProperty {

	/** Liste construite préalablement avec la liste passée dans la configuration. */
	private List<Map.Entry<String, String>> listeValeurs = Collections.emptyList();

	/**
	 * Empty until set; the list keeps the order it was given in.
	 */
	public List<Map.Entry<String, String>> getListeValeurs() {
		return listeValeurs;
	}

	public void setListeValeurs(List<Map.Entry<String, String>> listeValeurs) {
		this.listeValeurs = listeValeurs;
	}

}
