/*
 * Adapts a StructureModele fiche to ObjetMail: its displayable label and its own mail address.
 */
package com.calrafen.cms.objetspartages.oi;

import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.StructureModele;

public class StructureModeleMail implements ObjetMail {
    @Override
    public String getLibelle(FicheUniv fiche) {
        return fiche.getLibelleAffichable();
    }

    @Override
    public String getAdresse(FicheUniv fiche) {
        // Throws ClassCastException if the fiche is not a StructureModele.
        return ((StructureModele) fiche).getAdresseMail();
    }
}
