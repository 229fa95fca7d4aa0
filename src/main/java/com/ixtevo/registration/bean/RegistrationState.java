/*
 * Four registration states, used by RegistrationDao to filter a model's registrations.
 */
package com.ixtevo.registration.bean;

public enum RegistrationState {
    FINISHED,
    IN_PROGRESS,
    WAITING,
    ERROR
}
