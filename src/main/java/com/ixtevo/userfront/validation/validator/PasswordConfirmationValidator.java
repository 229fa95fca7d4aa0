/*
 * Bean Validation validator for the PasswordConfirmation constraint that accepts registration data
 * only when the password equals its confirmation.
 */
package com.ixtevo.userfront.validation.validator;

import com.ixtevo.userfront.bean.UserRegistrationData;
import com.ixtevo.userfront.validation.constraint.PasswordConfirmation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Validator vérifiant que le mot de passe soit égale à sa confirmation.
 */
public class PasswordConfirmationValidator implements ConstraintValidator<PasswordConfirmation, UserRegistrationData> {

    /**
     * The check reads no annotation attributes, so no setup is needed.
     */
    @Override
    public void initialize(PasswordConfirmation constraintAnnotation) {
        // do nothing
    }

    @Override
    public boolean isValid(UserRegistrationData userRegistrationData, ConstraintValidatorContext cxt) {
        // A null object fails; StringUtils.equals treats two null values as equal, so a form with
        // both fields absent passes.
        return ((userRegistrationData != null) && StringUtils.equals(userRegistrationData.getPassword(), userRegistrationData.getPasswordConfirmation()));
    }
}
