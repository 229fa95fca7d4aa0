package com.ixtevo.usinesite.template.property.validateur;

import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;

/**
 * Validation de la valeur d'un type de TemplateSiteProperty, enregistrée dans le service des
 * propriétés sous le nom de la classe de ce type.
 */
public interface TemplateSitePropertyValidateur<T extends TemplateSiteProperty> {

}
