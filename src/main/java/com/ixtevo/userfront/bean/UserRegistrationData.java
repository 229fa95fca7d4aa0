package com.ixtevo.userfront.bean;

import com.ixtevo.registration.bean.RegistrationData;
import com.ixtevo.userfront.validation.constraint.PasswordConfirmation;

/**
 * Données saisies pour créer un compte utilisateur : le mot de passe doit être égal à sa
 * confirmation.
 */
@PasswordConfirmation
public class UserRegistrationData implements RegistrationData {

    private String password;

    private String passwordConfirmation;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }
}
