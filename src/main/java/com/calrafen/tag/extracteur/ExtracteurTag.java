/*
 * Contract for pulling a tag's content out of HTML by name and element type.
 */
package com.calrafen.tag.extracteur;

public interface ExtracteurTag {

    String getContenuTagPresentDansTexte(String codeHTML, String nomTag, String typeElement);

}
