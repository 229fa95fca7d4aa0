/*
 * File upload template property carrying a maximum size and the allowed extensions; the default
 * size is read once, when the class loads, from the core property fichiergw.maxsize, or is 1024
 * when that property is empty or missing.
 */
package com.ixtevo.usinesite.template.property.bean.impl;

import com.calrafen.core.config.PropertyHelper;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

	public class TemplateSitePropertyFichier extends AbstractTemplateSiteProperty {

		/** La taille maximum autorisée par défaut pour l'upload d'un fichier */
		private static long TAILLE_MAXIMUM_FICHIER;
		
		/** Le taille maximum autorisée pour l'upload d'un fichier */
		private long tailleMaximumFichier = TAILLE_MAXIMUM_FICHIER;

		/** liste d'extensions autorisées */
		private Collection<String> listeExtensionsAutorisees = Collections.emptyList();

		
		
		static {
			String tailleMaxJTF = PropertyHelper.getCoreProperty("fichiergw.maxsize");
			// A value that is not a whole number makes Long.parseLong throw NumberFormatException,
			// which fails the class initialisation.
			if(StringUtils.isNotEmpty(tailleMaxJTF))
				TAILLE_MAXIMUM_FICHIER = Long.parseLong(tailleMaxJTF);
			else
				TAILLE_MAXIMUM_FICHIER = 1024;
		}
		
		/**
		 * Returns the class default until setTailleMaximumFichier overrides it for this instance.
		 */
		public long getTailleMaximumFichier() {
			return tailleMaximumFichier;
		}

		public void setTailleMaximumFichier(long tailleMaximumFichier) {
			this.tailleMaximumFichier = tailleMaximumFichier;
		}

		public Collection<String> getListeExtensionsAutorisees() {
			return listeExtensionsAutorisees;
		}

		public void setListeExtensionsAutorisees(Collection<String> listeExtensionsAutorisees) {
			this.listeExtensionsAutorisees = listeExtensionsAutorisees;
		}
}
