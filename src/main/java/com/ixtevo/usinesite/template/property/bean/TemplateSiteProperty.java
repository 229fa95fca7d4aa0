/*
 * Describes one template property: code, label, description, required flag.
 */
package com.ixtevo.usinesite.template.property.bean;

public interface TemplateSiteProperty {

	String getCode();
	
	String getLibelle();
	
	String getDescription();
	
	boolean isObligatoire();
}
