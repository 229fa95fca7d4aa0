/*
 * Separate RegistrationException subtype that a catch block can tell apart from others; every
 * constructor hands its message, optional extension id and optional cause unchanged to the
 * matching parent constructor.
 */
package com.ixtevo.registration.exception;

public class RegistrationValidationException extends RegistrationException {
    public RegistrationValidationException(String message) {
        super(message);
    }

    public RegistrationValidationException(String message, String extensionId) {
        super(message, extensionId);
    }

    public RegistrationValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegistrationValidationException(String message, String extensionId, Throwable cause) {
        super(message, extensionId, cause);
    }
}
