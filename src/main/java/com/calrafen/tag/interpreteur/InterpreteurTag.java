package com.calrafen.tag.interpreteur;

import java.util.List;

/**
 * Turns tag content found in HTML into its interpreted value. Watch the argument order:
 * interpreterTag takes codeHTML first, while getReferenceTag takes contenuTag first.
 */
public interface InterpreteurTag {

    /**
     * Retourne la valeur interprétée de la balise.
     *
     * @param codeHTML   le code HTML d'origine
     * @param contenuTag le contenu d'un tag
     * @param typeOrigine le type d'origine
     * @return String
     */
    public String interpreterTag(String codeHTML, String contenuTag, String typeOrigine) throws Exception;

    /**
     * Return the reference to the object in the tag.
     *
     * @param contenuTag le contenu d'un tag
     * @param codeHTML   le code HTML d'origine
     * @param typeOrigine le type d'origine
     * @return String
     */
    public String getReferenceTag(String contenuTag, String codeHTML, String typeOrigine);

    /**
     * Lists the origin types this interpreter declares.
     */
    public List<String> getTypesInterpreteur();
}
