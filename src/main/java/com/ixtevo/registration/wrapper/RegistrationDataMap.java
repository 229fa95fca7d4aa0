/*
 * Named concrete type for a HashMap of RegistrationData by string key, adding nothing.
 */
package com.ixtevo.registration.wrapper;

import com.ixtevo.registration.bean.RegistrationData;

import java.util.HashMap;

public class RegistrationDataMap extends HashMap<String, RegistrationData> {
}
