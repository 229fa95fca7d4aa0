/*
 * Stand-in for the cache library (com.selneren.cache), which is not available:
 * only the members the project calls, written from its callers.
 */
package com.selneren.cache;

/**
 * Donne le nom du contexte pour lequel une valeur contextuelle du cache est calculée.
 */
public interface ContexteProvider {

    String getName();
}
