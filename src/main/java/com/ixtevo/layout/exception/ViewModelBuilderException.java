package com.ixtevo.layout.exception;

/**
 * Échec de la construction du viewModel d'une card.
 */
public class ViewModelBuilderException extends Exception {

	private static final long serialVersionUID = -4184310979447542671L;

	public ViewModelBuilderException(String message, Throwable cause) {
		super(message, cause);
	}
}
