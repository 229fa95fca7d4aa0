package com.drarinor.autocomplete.servlet;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.drarinor.autocomplete.bean.AutoCompleteSuggestion;
import com.drarinor.autocomplete.bean.AutoCompletionObject;
import com.drarinor.autocomplete.cache.CacheAutoCompletionManager;
import com.drarinor.autocomplete.processus.GestionAutoCompletion;
import com.drarinor.autocomplete.utils.AutoCompletionManager;
import com.drarinor.autocomplete.utils.AutoCompletionUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Cette classe représente la servlet pour gérer les propositions d'écriture pour autocompletion.<br/>
 * Il faut que ses métier étendent la classe abstraite GestionAutoCompletion et qu'un bean ait été déclaré.
 */
public class AutoCompletionServlet extends HttpServlet {

	private static final long serialVersionUID = -7982996758134619952L;

	private static final Logger LOG = LoggerFactory.getLogger(AutoCompletionServlet.class);

	@Override
	protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		ObjectMapper mapper = new ObjectMapper();
		// NON_DEFAULT leaves out of the JSON every property still at its default value, such as
		// null, empty or zero.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
		try {
			// Recuperation des paramètres de la requête
			final String query = StringUtils.defaultString(req.getParameter("query"));
			// This parameter names the Spring bean that is looked up; it picks which
			// autocompletion implementation runs.
			final String autoCompletionBeanName = req.getParameter("BEAN_AUTO_COMPLETION");
			// Recuperation du bean associé au système d'autocompletion choisi
			GestionAutoCompletion gestionAutoCompletion = AutoCompletionManager.getGestionAutoCompletion(autoCompletionBeanName);
			// Traitement de la recherche en passant par le cache
			CacheAutoCompletionManager cacheAutoCompletionManager = ApplicationContextManager.getCoreContextBean("cacheAutoCompletionManager");
			// Each implementation supplies its own cache key, so results of different
			// autocompletion types are cached apart.
			final List<AutoCompleteSuggestion> resultats = cacheAutoCompletionManager.traiterRecherche(gestionAutoCompletion.getKeyForCache(), gestionAutoCompletion, req);
			// Construction de l'objet Json a renvoyee
			AutoCompletionObject autoComplete = new AutoCompletionObject();
			// The query is never null here: a missing parameter becomes an empty string, which is
			// echoed back and used for filtering.
			autoComplete.setQuery(query);
			autoComplete.setSuggestions(AutoCompletionUtils.filtrerResultats(resultats, query));
			// Renvoi de la liste des proposition au format JSON
			resp.setContentType("application/json;charset=UTF-8");
			resp.getWriter().write(mapper.writeValueAsString(autoComplete));
		} catch (final Exception e) {
			// Any failure is logged and answered with an error status.
			LOG.error("Une erreur est survenue lors de la construction de la liste de propositions : " + e.getMessage(), e);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

}
