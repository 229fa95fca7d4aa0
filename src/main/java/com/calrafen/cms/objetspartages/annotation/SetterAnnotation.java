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
public @interface SetterAnnotation {
    /**
     * Retained at runtime for reflective reads. isToolbox defaults to false when the setter does
     * not set it.
     */
    boolean isToolbox() default false;

    /**
     * Indique si le setter utilise le média en paramètre et qu'il ne faut pas le mettre en cache.
     *
     * @return true, si c'est une affectation aux médias
     */
    boolean isIdMedia() default false;
}
