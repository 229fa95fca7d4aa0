/*
 * Registration data implementation with no fields or behavior of its own.
 */
package com.ixtevo.registration.bean;

public class EmptyRegistrationData implements RegistrationData {
}
