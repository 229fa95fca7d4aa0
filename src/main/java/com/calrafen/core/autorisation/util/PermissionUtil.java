package com.calrafen.core.autorisation.util;

import com.calrafen.extension.module.IModule;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.om.PermissionBean;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;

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
     * rubriques, sur celle-ci ou sur l'une de ses rubriques mères
     */
    public static boolean controlerPermissionRubrique(final AutorisationBean autorisations, final String permission, final String codeRubrique) {
        if (autorisations == null) {
            return false;
        }
        if (autorisations.isWebMaster()) {
            return true;
        }
        final Set<String> perimetres = autorisations.getPerimetres(permission);
        if (perimetres.contains(AutorisationBean.PERIMETRE_TOUT) || perimetres.contains(StringUtils.defaultString(codeRubrique))) {
            return true;
        }
        for (InfosRubriques mere = InfosRubriquesUtils.renvoyerItemRubrique(codeRubrique).getRubriqueMere(); mere != null; mere = mere.getRubriqueMere()) {
            if (perimetres.contains(mere.getCode())) {
                return true;
            }
        }
        return false;
    }
}
