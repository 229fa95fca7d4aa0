package com.calrafen.cms.objetspartages.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation utilisée pour indiquer les attributs à virer avec l'outil de maintenance.
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GetterAnnotation {
    /**
     * Kept at runtime so reflection can read it. isToolbox is false unless set on the getter.
     */
    boolean isToolbox() default false;

    /**
     * Indique si le getter utilise le média en paramètre et qu'il faut le sortir du cache.
     *
     * @return true, si c'est un accès aux médias
     */
    boolean isIdMedia() default false;
}
