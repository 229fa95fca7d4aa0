/*
 * Extends Action with a step variant: a step precondition check and a step execution that returns
 * an ActionHistory.
 */
package com.ixtevo.registration.action;

import com.ixtevo.registration.action.history.ActionHistory;
import com.ixtevo.registration.bean.Registration;
import com.ixtevo.registration.bean.RegistrationData;
import com.ixtevo.registration.exception.RegistrationExecutionException;
import com.ixtevo.registration.exception.RegistrationValidationException;

public interface ActionWithStep<R extends RegistrationData, A extends ActionConfiguration> extends Action<R, A> {

    /**
     * Unlike validatePrecondition, this receives ipAddress and userAgent instead of subject and
     * idLang.
     */
    void validateStepPrecondition(R regData, A configuration, Registration registration, String ipAddress, String userAgent)
            throws RegistrationValidationException;

    ActionHistory executeStep(R regData, A configuration, Registration registration, String ipAddress, String userAgent)
            throws RegistrationExecutionException;

}
