package com.calrafen.extension;

import com.calrafen.extension.module.composant.Composant;
import com.drarinor.objetspartages.om.AutorisationBean;

/**
 *  Composant de gestion des extensions, visible uniquement par un webmaster
 *
 */
public class GestionnaireExtension extends Composant {

    @Override
    public boolean isVisible(AutorisationBean autorisation) {
        return autorisation != null && autorisation.isWebMaster();
    }
}
