package com.ixtevo.usinesite.utils;

import com.calrafen.core.autorisation.util.PermissionUtil;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.ModuleHelper;
import com.drarinor.objetspartages.om.PermissionBean;

import java.util.Arrays;
import java.util.Collection;

/**
 * Classe utilitaire pour le composant d'usine à site.
 */
public final class UsineSiteComposantUtil {

    /** Identifiant de la classe Bean du composant. */
    public static final String ID_BEAN = "composantUsineASite";

    /** Action de mise à jour des permissions composant 'Gestion de l'usine à site'. */
    public static final String CODE_ACTION_MODIFICATION = "M";

    /** Code de la permission pour les permissions composant 'Gestion de l'usine à site'. */
    public static final String CODE_PERMISSION = "site";

    /**
     * Action d'accès aux permissions composant 'Gestion de l'usine à site'.
     */
    public static final String CODE_ACTION_GESTION = "G";

    /**
     * Liste des actions autorisées avec la permission de modification du composant "Site".
     */
    public static final Collection<String> ACTIONS_MODIFICATION = Arrays.asList("MODIFIER", "ACCUEIL", "LISTE", "VALIDER_MODIFICATION");

    /**
     * Looks up the module registered under ID_BEAN in the "core" extension. Both permission
     * getters call it, so the lookup is repeated on every call.
     */
    public static IModule getModule() {
        return ModuleHelper.getModule("core", ID_BEAN);
    }

    /**
     * Retourne la permission de gestion du composant.
     *
     * @return la permission de gestion
     */
    public static PermissionBean getPermissionGestion() {
        // Gestion permission: the pair ("site", "G"), tied to the module returned by getModule().
        return PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, CODE_ACTION_GESTION);
    }

    /**
     * Retourne la permission de modification du composant.
     *
     * @return la permission de modification
     */
    public static PermissionBean getPermissionModification() {
        // Modification permission: the pair ("site", "M"), tied to the same module.
        return PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, CODE_ACTION_MODIFICATION);
    }
}
