/*
 * Registration action contract parameterized by its data and configuration types: it validates the
 * configuration, validates preconditions against a registration, and executes to produce an
 * ActionHistory.
 */
package com.ixtevo.registration.action;

import com.ixtevo.registration.action.history.ActionHistory;
import com.ixtevo.registration.bean.Registration;
import com.ixtevo.registration.bean.RegistrationData;
import com.ixtevo.registration.exception.RegistrationExecutionException;
import com.ixtevo.registration.exception.RegistrationValidationException;
import com.ixtevo.registration.exception.RegistrationViolationValidationException;

public interface Action<R extends RegistrationData, A extends ActionConfiguration> {

    void validateConfiguration(A configuration) throws RegistrationViolationValidationException;

    /**
     * A failed precondition is signalled through RegistrationValidationException; this takes
     * subject and idLang rather than the client details that execute receives.
     */
    void validatePrecondition(R regData, A configuration, Registration registration, String subject, String idLang)
            throws RegistrationValidationException;

    ActionHistory execute(R regData, A configuration, Registration registration, String ipAddress, String userAgent)
            throws RegistrationExecutionException;

}
