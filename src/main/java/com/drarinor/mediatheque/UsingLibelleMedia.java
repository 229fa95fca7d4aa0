package com.drarinor.mediatheque;

import java.util.List;

/**
 * Un objet qui se sert de médias : avant qu'un média soit supprimé, chacun peut s'y opposer.
 */
public interface UsingLibelleMedia {

    /**
     * @return les codes des libellés des usages de médias de l'objet
     */
    List<String> getCodesLibelleMedia();

    /**
     * @param idMedia le média à supprimer
     * @throws Exception une {@link com.jaldavex.jtf.exception.ErreurApplicative} quand l'objet se sert
     * du média
     */
    void checkCodesLibelleMedia(long idMedia) throws Exception;
}
