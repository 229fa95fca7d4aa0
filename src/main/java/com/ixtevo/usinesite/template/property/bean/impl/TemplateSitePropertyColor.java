package com.ixtevo.usinesite.template.property.bean.impl;

/**
 * Propriété couleur : une couleur HTML, par exemple "#1a2b3c".
 */
public class TemplateSitePropertyColor extends AbstractTemplateSiteProperty {

}
