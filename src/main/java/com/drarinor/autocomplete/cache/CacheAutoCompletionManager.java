package com.drarinor.autocomplete.cache;

import com.calrafen.cache.CacheUtil;
import com.drarinor.autocomplete.bean.AutoCompleteSuggestion;
import com.drarinor.autocomplete.processus.GestionAutoCompletion;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Le cache des propositions d'autocomplétion (bean "cacheAutoCompletionManager") : les propositions
 * de chaque type d'autocomplétion, sous sa clé de cache.
 */
public class CacheAutoCompletionManager {

	public static final String ID_BEAN = "cacheAutoCompletionManager";

	private static final String NOM_CACHE = "CacheAutoCompletionManager.propositions";

	/**
	 * @param cle la clé de cache du type d'autocomplétion
	 * @param gestionAutoCompletion le type d'autocomplétion, qui calcule les propositions absentes du
	 * cache
	 * @return les propositions en cache sous la clé, calculées et rangées au premier appel
	 */
	@SuppressWarnings("unchecked")
	public List<AutoCompleteSuggestion> traiterRecherche(final String cle, final GestionAutoCompletion gestionAutoCompletion, final HttpServletRequest requete) {
		List<AutoCompleteSuggestion> propositions = (List<AutoCompleteSuggestion>) CacheUtil.getObjectValue(NOM_CACHE, cle);
		if (propositions == null) {
			propositions = gestionAutoCompletion.traiterRechercheDepuisRequete(requete);
			CacheUtil.putObjectValue(NOM_CACHE, cle, propositions);
		}
		return propositions;
	}
}
