package com.drarinor.autocomplete.utils;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.drarinor.autocomplete.processus.GestionAutoCompletion;

/**
 * Gère les beans d'autocompletion
 *
 */
public class AutoCompletionManager {

	public static final String ID_BEAN = "autoCompletionManager";

	/**
	 * Retourne un bean donné d'autocompletion
	 * @param idBean
	 * @return le bean <code>GestionAutoCompletion</code> souhaité
	 */
	public static GestionAutoCompletion getGestionAutoCompletion(String idBean) {
		// The bean is searched in every context; it must extend GestionAutoCompletion or the cast
		// throws ClassCastException.
		return ApplicationContextManager.getEveryContextBean(idBean);
	}

}
