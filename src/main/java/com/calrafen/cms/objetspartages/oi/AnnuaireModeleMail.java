/*
 * Adapts an AnnuaireModele fiche to ObjetMail: its displayable label and its own mail address.
 */
package com.calrafen.cms.objetspartages.oi;

import com.drarinor.objetspartages.om.AnnuaireModele;
import com.drarinor.objetspartages.om.FicheUniv;

public class AnnuaireModeleMail implements ObjetMail {
    @Override
    public String getLibelle(FicheUniv fiche) {
        return fiche.getLibelleAffichable();
    }

    @Override
    public String getAdresse(FicheUniv fiche) {
        // Throws ClassCastException if the fiche is not an AnnuaireModele.
        return ((AnnuaireModele) fiche).getAdresseMail();
    }
}
