/*
 * Contract for an init step plus read access to the modules and two maps keyed by search string,
 * one for codes and one for ids.
 */
package com.ixtevo.usinesite.reference;

import com.calrafen.extension.module.IModule;

import java.util.Collection;
import java.util.Map;

public interface ModuleReference {
    void init();

    Collection<IModule> getModules();

    Map<String, Collection<String>> getModulesBySearchStringForCode();

    Map<String, Collection<String>> getModulesBySearchStringForId();
}
