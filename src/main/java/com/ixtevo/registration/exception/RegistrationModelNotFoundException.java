package com.ixtevo.registration.exception;

/**
 * Fired when unable to find a registration model
 */
public class RegistrationModelNotFoundException extends Exception {
    /**
     * Extends Exception directly, so catching RegistrationException does not catch this.
     */
    public RegistrationModelNotFoundException(String message) {
        super(message);
    }
}
