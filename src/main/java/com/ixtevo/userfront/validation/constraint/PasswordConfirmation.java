/*
 * A class-level Bean Validation constraint. PasswordConfirmationValidator checks the whole
 * annotated object.
 */
package com.ixtevo.userfront.validation.constraint;

import com.ixtevo.userfront.validation.validator.PasswordConfirmationValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Contrainte de classe : le mot de passe est égal à sa confirmation.
 */
@Documented
@Constraint(validatedBy = PasswordConfirmationValidator.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PasswordConfirmation {

    /**
     * The braces make this a message key, which is looked up in the validation message bundle when
     * the violation is built.
     */
    String message() default "{com.ixtevo.userfront.validation.constraint.PasswordConfirmation.message}";

    /**
     * Bean Validation requires groups and payload on every constraint annotation.
     */
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
