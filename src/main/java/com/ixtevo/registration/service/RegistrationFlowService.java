package com.ixtevo.registration.service;

import com.ixtevo.registration.bean.Registration;
import com.ixtevo.registration.bean.RegistrationData;

import java.util.Map;

/**
 * Orchestrates method calls in action
 */
public interface RegistrationFlowService {
    /**
     * Builds a new registration for model idModel from the given data map; idContext is passed
     * through. Any failure surfaces as a plain Exception.
     */
    Registration create(Map<String, RegistrationData> registrationDataMap, Long idModel, String idContext) throws Exception;

    /**
     * Update an existing registration
     * @param registrationDataMap
     * @param idRegistration database id.
     * @return
     */
    Registration update(Map<String, RegistrationData> registrationDataMap, Long idRegistration, String idContext) throws Exception;
}
