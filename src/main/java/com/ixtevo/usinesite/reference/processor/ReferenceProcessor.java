package com.ixtevo.usinesite.reference.processor;

import com.ixtevo.usinesite.exception.ErreurReferenceException;

/**
 * Processus pour mettre à jour les références à un module.
 *
 */
public interface ReferenceProcessor {

	/**
	 * Pré-traitement à faire avant la suppression ou la modification des références.
	 */
	void preProcess(String newVal, String oldVal) throws ErreurReferenceException;

	/**
	 * Traiter une référence à surchager.
	 * @param objetReference la classe support de l'objet (la table)
	 * @param idReference l'id de l'objet
	 * @param newVal la nouvelle valeur
	 * @throws ErreurReferenceException
	 */
	void process(String objetReference, String idReference, String newVal, Long tsModif, Long tsModifCur) throws ErreurReferenceException;

	/**
	 * Post-traitement à faire après la suppression ou la modification des références.
	 * @throws ErreurReferenceException
	 */
	void postProcess(String... active)  throws ErreurReferenceException;

}
