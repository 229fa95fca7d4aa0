/*
 * Stand-in for the cache library (com.selneren.cache), which is not available:
 * only the members the project calls, written from its callers.
 */
package com.selneren.cache.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * L'appel de la méthode vide les valeurs gardées sous la clé.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TempCacheFlush {

    String key();

    boolean contextual() default false;
}
