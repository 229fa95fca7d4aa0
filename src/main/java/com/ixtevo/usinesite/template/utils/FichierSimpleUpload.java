/*
 * Plain mutable holder for one uploaded file, with its label, its code and two flags; toString
 * returns the label, which is empty by default.
 */
package com.ixtevo.usinesite.template.utils;

import java.io.File;

@SuppressWarnings("unused")
public class FichierSimpleUpload {
	public File		fichierUploade					= null;

	public boolean	isNouveauFichier				= Boolean.FALSE;
	public boolean	isSansFichier					= Boolean.TRUE;

	public String	intituleFichier					= "";

	public String	code							= "";

	@Override
	public String toString( ) {
		return intituleFichier;
	}
}
