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
 * Le résultat de la méthode est gardé en mémoire sous la clé et les arguments de l'appel.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TempCacheGet {

    String key();

    /** Vrai quand la valeur dépend du contexte donné par le ContexteProvider. */
    boolean contextual() default false;
}
