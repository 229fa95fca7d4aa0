package com.drarinor.autocomplete.bean;

import java.io.Serializable;

/**
 * Une proposition d'autocomplétion : le texte proposé (value) et la donnée qu'il désigne (data),
 * comme les attend le champ de saisie.
 */
public class AutoCompleteSuggestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	private String data;

	public AutoCompleteSuggestion() {
	}

	public AutoCompleteSuggestion(final String value, final String data) {
		this.value = value;
		this.data = data;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public String getData() {
		return data;
	}

	public void setData(final String data) {
		this.data = data;
	}
}
