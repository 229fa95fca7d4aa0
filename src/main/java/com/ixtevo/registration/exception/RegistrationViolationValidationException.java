package com.ixtevo.registration.exception;

import java.util.Set;

import javax.validation.ConstraintViolation;

/**
 * Configuration d'action refusée par la validation : porte les contraintes non respectées.
 */
public class RegistrationViolationValidationException extends RegistrationValidationException {

    private static final long serialVersionUID = 2805521317937431446L;

    private final transient Set<? extends ConstraintViolation<?>> violations;

    public RegistrationViolationValidationException(String message, Set<? extends ConstraintViolation<?>> violations) {
        super(message);
        this.violations = violations;
    }

    /**
     * @return les contraintes non respectées
     */
    public Set<? extends ConstraintViolation<?>> getViolations() {
        return violations;
    }
}
