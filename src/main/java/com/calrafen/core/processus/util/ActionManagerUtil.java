package com.calrafen.core.processus.util;

import com.calrafen.core.config.MessageHelper;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.PermissionBean;
import com.jaldavex.jtf.core.ProcessusBean;
import com.jaldavex.jtf.exception.ErreurApplicative;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Les actions d'un processus : chaque code d'action est lié à une méthode publique sans argument du
 * processus et aux permissions qu'elle demande.
 */
public class ActionManagerUtil {

    private final ProcessusBean processus;

    private final AutorisationBean autorisations;

    private final Map<String, String> methodes = new HashMap<>();

    private final Map<String, List<PermissionBean>> permissions = new HashMap<>();

    private String insufficientRightsMessage;

    /**
     * @param processus le processus dont les méthodes traitent les actions
     * @param autorisations les autorisations de l'utilisateur
     */
    public ActionManagerUtil(final ProcessusBean processus, final AutorisationBean autorisations) {
        this.processus = processus;
        this.autorisations = autorisations;
    }

    /**
     * @param message le message de l'erreur levée quand l'utilisateur n'a pas les permissions d'une action
     */
    public void setInsufficientRightsMessage(final String message) {
        insufficientRightsMessage = message;
    }

    /**
     * Lie une action à une méthode du processus.
     *
     * @param action le code de l'action
     * @param nomMethode le nom de la méthode
     * @param permissionsRequises les permissions que l'utilisateur doit toutes posséder (aucune : pas de contrôle)
     */
    public void register(final String action, final String nomMethode, final List<PermissionBean> permissionsRequises) {
        methodes.put(action, nomMethode);
        permissions.put(action, permissionsRequises);
    }

    /**
     * Appelle la méthode de l'action, quand l'utilisateur a ses permissions.
     *
     * @throws ErreurApplicative quand l'action n'est pas enregistrée, ou que l'utilisateur n'a pas ses permissions
     * @throws Exception l'erreur de la méthode
     */
    public void invoke(final String action) throws Exception {
        final String nomMethode = methodes.get(action);
        if (nomMethode == null) {
            throw new ErreurApplicative(String.format(MessageHelper.getCoreMessage("SG.ERREUR.ACTION_INCONNUE"), action));
        }
        for (final PermissionBean permission : permissions.get(action)) {
            if (autorisations == null || !autorisations.possedePermission(permission)) {
                throw new ErreurApplicative(insufficientRightsMessage);
            }
        }
        final Method methode = processus.getClass().getMethod(nomMethode);
        try {
            methode.invoke(processus);
        } catch (final InvocationTargetException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
    }
}
