package com.calrafen.extension.module.composant;

import com.calrafen.extension.module.DefaultModuleImpl;
import com.drarinor.objetspartages.om.AutorisationBean;

/**
 * Composant du back-office : un module, montré ou non selon les autorisations de l'utilisateur.
 */
public abstract class Composant extends DefaultModuleImpl {

    /**
     * @param autorisation les autorisations de l'utilisateur, ou null
     * @return vrai quand le composant est montré à cet utilisateur
     */
    public abstract boolean isVisible(AutorisationBean autorisation);
}
