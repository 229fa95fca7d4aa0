package com.ixtevo.layout.annotations;

/**
 * Contient les types de contenu supportés par le mécanisme de gestion de dépendances sur les MEDIA et formulaires
 */
public class ContentTypes {

	// Permet de repérer un contenu media (image, fichier, etc.)
	public static final int MEDIA = 0;

	// Permet de repérer un contenu géré avec une toolbox (select2 ou textbox).
	public static final int TOOLBOX = 1;
}
