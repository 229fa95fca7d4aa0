package com.drarinor.autocomplete.bean;

import java.util.List;

/**
 * La réponse JSON de l'autocomplétion : la saisie et les propositions qui lui correspondent.
 */
public class AutoCompletionObject {

	private String query;

	private List<AutoCompleteSuggestion> suggestions;

	public String getQuery() {
		return query;
	}

	public void setQuery(final String query) {
		this.query = query;
	}

	public List<AutoCompleteSuggestion> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(final List<AutoCompleteSuggestion> suggestions) {
		this.suggestions = suggestions;
	}
}
