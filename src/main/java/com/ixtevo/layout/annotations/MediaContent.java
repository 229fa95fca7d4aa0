package com.ixtevo.layout.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation spécifiant qu'un champ d'un bean implémente un media paramétrable sur le meta model associant media et contenu.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MediaContent {
	int type() default ContentTypes.MEDIA;
}
