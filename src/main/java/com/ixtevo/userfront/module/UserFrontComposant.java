/*
 * Component shown only when the caller's authorisation holds the module's management permission,
 * "userFront" with action "G".
 */
package com.ixtevo.userfront.module;

import com.calrafen.extension.module.composant.Composant;
import com.drarinor.objetspartages.om.AutorisationBean;

/**
 * "Creation de compte Utilisateurs" composant.
 */
public class UserFrontComposant extends Composant {

    @Override
    public boolean isVisible(AutorisationBean autorisation) {
        // A null authorisation hides the component instead of throwing.
        return (autorisation != null && autorisation.possedePermission(UserFrontModule.getPermissionGestion()));
    }

}
