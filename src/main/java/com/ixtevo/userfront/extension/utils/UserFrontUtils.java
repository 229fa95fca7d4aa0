package com.ixtevo.userfront.extension.utils;

import com.calrafen.core.autorisation.util.PermissionUtil;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.ModuleHelper;
import com.drarinor.objetspartages.om.PermissionBean;

import java.util.Arrays;
import java.util.Collection;

/** Classe utilitaire pour le module. */
public class UserFrontUtils {

    /** Identifiant du module. */
    public static final String ID_BEAN = "userFrontModule";

    /** Action { MODIFIER, ACCUEIL, LISTE, VALIDER_MODIFICATION } = "M". */
    public static final String CODE_ACTION_MODIFICATION = "M";

    /** Code permission. */
    public static final String CODE_PERMISSION = "userFront";

    /** Action = "G". */
    public static final String CODE_ACTION_GESTION = "G";

    /** Liste des actions de modification dans le module. */
    public static final Collection<String> ACTIONS_MODIFICATION = Arrays.asList("MODIFIER", "ACCUEIL", "LISTE", "VALIDER_MODIFICATION");

    /**
     * Récupérer le module.
     * 
     * @return IModule
     */
    public static IModule getModule() {
        // Looks the module up by the "core" extension and ID_BEAN; both permission getters below
        // resolve against whatever this returns.
        return ModuleHelper.getModule("core", ID_BEAN);
    }

    /**
     * Récupérer la permission "userFront G".
     * 
     * @return la permission
     */
    public static PermissionBean getPermissionGestion() {
        // Permission "userFront" with action "G"; the two getters share module and permission
        // code and differ only by action code.
        return PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, CODE_ACTION_GESTION);
    }

    /**
     * Récupérer la permission "userFront M".
     * 
     * @return la permission
     */
    public static PermissionBean getPermissionModification() {
        return PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, CODE_ACTION_MODIFICATION);
    }

}
