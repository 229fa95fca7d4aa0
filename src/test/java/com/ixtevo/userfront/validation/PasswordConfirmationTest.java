/*
 * Validates UserRegistrationData with a Bean Validation validator whose interpolator is a
 * LocaleMessageInterpolator given a default language. A password and confirmation that differ must
 * give exactly one violation, with its message in the interpolator's language and not the JVM's.
 * Equal values must give none.
 */
package com.ixtevo.userfront.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtevo.userfront.bean.UserRegistrationData;
import com.ixtevo.validation.message.LocaleMessageInterpolator;

import java.util.Locale;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.Test;

/**
 * La confirmation du mot de passe (@PasswordConfirmation), et ses messages dans la langue par
 * défaut de LocaleMessageInterpolator.
 */
public class PasswordConfirmationTest {

    /**
     * Builds a new factory on each call, so each validator carries its own default language.
     */
    private static Validator validateur(Locale langueParDefaut) {
        return Validation.byDefaultProvider().configure().messageInterpolator(new LocaleMessageInterpolator(langueParDefaut))
            .buildValidatorFactory().getValidator();
    }

    private static UserRegistrationData donnees(String password, String confirmation) {
        final UserRegistrationData data = new UserRegistrationData();
        data.setPassword(password);
        data.setPasswordConfirmation(confirmation);
        return data;
    }

    private static String message(Locale langueParDefaut) {
        // secret1 and secret2 differ, and requiring exactly one violation also checks that no
        // other constraint on the bean fires.
        final Set<ConstraintViolation<UserRegistrationData>> violations = validateur(langueParDefaut).validate(donnees("secret1", "secret2"));
        assertEquals(1, violations.size());
        return violations.iterator().next().getMessage();
    }

    @Test
    public void deuxMotsDePasseDifferentsSontRefusesDansLaLangueParDefaut() {
        final Locale langueDeLaJvm = Locale.getDefault();
        // The JVM default is English while the interpolator is given French, so a French message
        // shows that the interpolator's language wins; finally restores the JVM default for later
        // tests.
        Locale.setDefault(Locale.ENGLISH);
        try {
            assertEquals("Le mot de passe et sa confirmation sont différents.", message(Locale.FRENCH));
        } finally {
            Locale.setDefault(langueDeLaJvm);
        }
        // With English given to the interpolator, the message comes in English.
        assertEquals("The password and its confirmation differ.", message(Locale.ENGLISH));
        // Identical values give no violation.
        assertTrue(validateur(Locale.ENGLISH).validate(donnees("secret1", "secret1")).isEmpty());
    }
}
