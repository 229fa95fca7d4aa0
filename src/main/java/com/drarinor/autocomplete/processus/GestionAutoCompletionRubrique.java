/*
 * Turns every rubrique below the top-level one, at all depths, into a suggestion that shows its
 * intitulé and carries its code as data. The request is never read.
 */
package com.drarinor.autocomplete.processus;

import com.drarinor.autocomplete.bean.AutoCompleteSuggestion;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * L'autocomplétion des rubriques : l'intitulé de chaque rubrique, qui désigne son code.
 */
public class GestionAutoCompletionRubrique extends GestionAutoCompletion {

	@Override
	public List<AutoCompleteSuggestion> traiterRechercheDepuisRequete(final HttpServletRequest httpRequest) {
		final List<AutoCompleteSuggestion> propositions = new ArrayList<>();
		for (final InfosRubriques rubrique : InfosRubriquesUtils.getTopLevelRubrique().getListeSousRubriquesTousNiveaux()) {
			propositions.add(new AutoCompleteSuggestion(rubrique.getIntitule(), rubrique.getCode()));
		}
		return propositions;
	}

	@Override
	public String getKeyForCache() {
		// The key is fixed for every request, which fits a list that ignores the request: the
		// cache manager computes it once and serves it to all callers.
		return "AUTOCOMPLETION_RUBRIQUES";
	}
}
