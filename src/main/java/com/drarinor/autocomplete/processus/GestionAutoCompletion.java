package com.drarinor.autocomplete.processus;

import com.drarinor.autocomplete.bean.AutoCompleteSuggestion;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Abstract du processus propre à un autocompletion
 */
public abstract class GestionAutoCompletion {


	/**
	 * Cette methode permet de traiter les mots cles et recupere toutes les propositions possibles
	 * @param httpRequest
	 * @return une liste de key-value contenant chaque propositions possibles
	 */
	public abstract List<AutoCompleteSuggestion> traiterRechercheDepuisRequete(HttpServletRequest httpRequest);

	/**
	 * Cette méthode doit retourner la clé qui sera utilisé pour stocker les résultat de l'autocompletion dans le cache
	 * @return la clé sous forme de string correspondant à ce type d'autocompletion dans la classe qui implemente celle-ci
	 */
	public abstract String getKeyForCache();

}
