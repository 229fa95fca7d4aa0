package com.drarinor.objetspartages.om;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Une ligne du contenu d'une fiche : ses paragraphes, par colonne.
 */
public class LigneContenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int numero;

    private final List<ParagrapheBean> paragraphes;

    /**
     * @param paragraphes les paragraphes de la ligne, par colonne
     */
    public LigneContenu(final int numero, final List<ParagrapheBean> paragraphes) {
        this.numero = numero;
        this.paragraphes = new ArrayList<>(paragraphes);
    }

    public int getNumero() {
        return numero;
    }

    /**
     * @return les paragraphes de la ligne, par colonne
     */
    public Collection<ParagrapheBean> getParagraphes() {
        return paragraphes;
    }
}
