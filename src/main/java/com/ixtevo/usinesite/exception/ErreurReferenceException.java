/*
 * Application error derived from ErreurApplicative, built from a message and optionally a cause,
 * both handed straight to the parent constructor.
 */
package com.ixtevo.usinesite.exception;

import com.jaldavex.jtf.exception.ErreurApplicative;

public class ErreurReferenceException extends ErreurApplicative {

	private static final long serialVersionUID = -2773526251216698341L;

	public ErreurReferenceException(String mes) {
		super(mes);
	}
	
	public ErreurReferenceException(String mes, Throwable t) {
		super(mes,t);
	}
}
