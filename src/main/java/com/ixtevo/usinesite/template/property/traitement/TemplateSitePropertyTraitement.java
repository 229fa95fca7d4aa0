package com.ixtevo.usinesite.template.property.traitement;

import com.ixtevo.usinesite.template.property.bean.TemplateSiteProperty;

/**
 * Traitement de la valeur d'un type de TemplateSiteProperty, enregistré dans le service des
 * propriétés sous le nom de la classe de ce type.
 */
public interface TemplateSitePropertyTraitement<T extends TemplateSiteProperty> {

}
