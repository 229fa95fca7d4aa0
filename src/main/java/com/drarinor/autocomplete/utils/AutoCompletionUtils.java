package com.drarinor.autocomplete.utils;

import com.drarinor.autocomplete.bean.AutoCompleteSuggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Outils de l'autocomplétion.
 */
public final class AutoCompletionUtils {

	private AutoCompletionUtils() {
	}

	/**
	 * @param propositions les propositions
	 * @param saisie la saisie, vide pour toutes les propositions
	 * @return les propositions dont le texte contient la saisie, sans tenir compte de la casse
	 */
	public static List<AutoCompleteSuggestion> filtrerResultats(final List<AutoCompleteSuggestion> propositions, final String saisie) {
		final String recherche = saisie.toLowerCase(Locale.ROOT);
		final List<AutoCompleteSuggestion> retenues = new ArrayList<>();
		for (final AutoCompleteSuggestion proposition : propositions) {
			if (StringUtils.defaultString(proposition.getValue()).toLowerCase(Locale.ROOT).contains(recherche)) {
				retenues.add(proposition);
			}
		}
		return retenues;
	}
}
