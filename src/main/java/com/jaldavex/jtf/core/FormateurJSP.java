package com.jaldavex.jtf.core;

/**
 * Le formateur des champs de saisie d'un écran JSP, passé aux formateurs des propriétés de template
 * de site.
 */
public class FormateurJSP {
}
