package com.calrafen.core.autorisation.util;

import com.calrafen.extension.module.IModule;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.PermissionBean;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Permissions des modules et contrôle des permissions sur les rubriques.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * @param module le module, ou null quand il n'est pas déclaré
     * @return la permission du module : son type est l'id du module ; null sans module, et personne
     * ne la possède
     */
    public static PermissionBean getPermissionBean(final IModule module, final String codePermission, final String codeAction) {
        if (module == null) {
            return null;
        }
        return new PermissionBean(module.getId(), codePermission, codeAction);
    }

    /**
     * @param permission la chaîne de la permission
     * @return vrai quand l'utilisateur est webmaster, ou possède la permission sur toutes les
     * rubriques ou sur celle-ci
     */
    public static boolean controlerPermissionRubrique(final AutorisationBean autorisations, final String permission, final String codeRubrique) {
        if (autorisations == null) {
            return false;
        }
        if (autorisations.isWebMaster()) {
            return true;
        }
        final Set<String> perimetres = autorisations.getPerimetres(permission);
        return perimetres.contains(AutorisationBean.PERIMETRE_TOUT) || perimetres.contains(StringUtils.defaultString(codeRubrique));
    }
}
