/*
 * Distinct RegistrationException subtype, so a caller can catch it on its own; its four
 * constructors forward the message, the optional extension id and the optional cause unchanged to
 * the parent, adding no state.
 */
package com.ixtevo.registration.exception;

public class RegistrationExecutionException extends RegistrationException { // NOSONAR
    public RegistrationExecutionException(String message) {
        super(message);
    }

    public RegistrationExecutionException(String message, String extensionId) {
        super(message, extensionId);
    }

    public RegistrationExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegistrationExecutionException(String message, String extensionId, Throwable cause) {
        super(message, extensionId, cause);
    }
}
