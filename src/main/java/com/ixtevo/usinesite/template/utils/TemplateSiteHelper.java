package com.ixtevo.usinesite.template.utils;

import com.ixtevo.usinesite.template.bean.TemplateSite;
import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;
import com.ixtevo.usinesite.template.property.bean.impl.TemplateSitePropertyChoixMultiple;
import com.jaldavex.jtf.core.InfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Lecture des valeurs saisies des propriétés d'un template dans les données d'un écran : la valeur
 * d'une propriété y porte le nom "&lt;code du template&gt;_&lt;code de la propriété&gt;".
 */
public final class TemplateSiteHelper {

	/** Le séparateur des valeurs d'une liste saisie en un seul texte. */
	private static final String SEPARATEUR_VALEURS = ";";

	private TemplateSiteHelper() {
	}

	private static String getNomChamp(final TemplateSite template, final TemplateSiteProperty property) {
		return template.getCode() + "_" + property.getCode();
	}

	/**
	 * @return la valeur saisie, ou null
	 */
	public static String getStringTemplateSiteProperty(final TemplateSite template, final TemplateSiteProperty property, final InfoBean infoBean) throws Exception {
		return infoBean.getString(getNomChamp(template, property));
	}

	/**
	 * @return les valeurs saisies (une collection, ou un texte aux valeurs séparées par des ";"),
	 * sans les vides ; aucune quand rien n'est saisi
	 */
	public static Collection<String> getListeStringTemplateSiteProperty(final TemplateSite template, final TemplateSiteProperty property, final InfoBean infoBean) throws Exception {
		final Object saisie = infoBean.get(getNomChamp(template, property));
		final List<String> valeurs = new ArrayList<String>();
		final Collection<?> elements = saisie instanceof Collection ? (Collection<?>) saisie : Arrays.asList(StringUtils.split(StringUtils.defaultString((String) saisie), SEPARATEUR_VALEURS));
		for (final Object element : elements) {
			if (element != null && StringUtils.isNotEmpty(element.toString())) {
				valeurs.add(element.toString());
			}
		}
		return valeurs;
	}

	/**
	 * @return les clés des choix saisis, lues comme une liste
	 */
	public static Collection<String> getChoixMultipleTemplateSiteProperty(final TemplateSite template, final TemplateSitePropertyChoixMultiple property, final InfoBean infoBean) throws Exception {
		return getListeStringTemplateSiteProperty(template, property, infoBean);
	}
}
