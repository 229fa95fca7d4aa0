package com.calrafen.cms.mail;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.FicheUniv;

import java.util.List;
import java.util.Map;

/**
 * Formate les mails de retour liés au groupe de diffusion Notification.
 *
 */
public interface MailNotificationFormater {
    /***
     * Formate le message de retour à la mise en ligne de la fiche.
     *
     * @param objetParams
     *            : détails sur la fiche concernée.
     * @param fe
     *            : fiche concernée.
     * @param originalMETA
     *            : metatags avant modifications.
     * @param user
     *            : utilisateur ayant demander la mise en ligne de la fiche.
     * @return le message formaté.
     * @throws Exception
     */
    public String getMessageRetourMiseEnLigne(Map<String, Object> objetParams, FicheUniv fe, MetatagBean originalMETA, UtilisateurBean user) throws Exception;

    /***
     * Formate le message de retour à un WF de demande de validation clôt par une refus de mise en ligne.
     *
     * Formate le message de retour à la fin du circuit WF, lorsque la validation a été refusé.
     *
     * @param objetParams
     *            : détails sur la fiche concernée.
     * @param ficheUniv
     *            : fiche concernée.
     * @param originalMETA
     *            : metatags avant modifications.
     * @param user
     *            : utilisateur ayant demander la mise en ligne de la fiche.
     * @return le message formaté.
     * @throws Exception
     */
    public String getMessageRetourNonValide(Map<String, Object> objetParams, FicheUniv ficheUniv, MetatagBean originalMETA, UtilisateurBean user) throws Exception;

    /***
     * Formate le message de retour à qui on demande une validation.
     *
     * @param objetParams
     *            : détails sur la fiche concernée.
     * @param ficheUniv
     *            : fiche concernée.
     * @param originalMETA
     *            : metatags avant modifications.
     * @param user
     *            : utilisateur connecté.
     * @return le message formaté.
     * @throws Exception
     */
    public String getMessageDemandeValidation(Map<String, Object> objetParams, FicheUniv ficheUniv, MetatagBean originalMETA, UtilisateurBean user) throws Exception;

    /***
     * Formate le message de retour à un WF de demande de validation clôt par une mise en ligne.
     * Formate le message de retour du circuit WF lorsqu'un étape est validé.
     *
     * @param objetParams
     *            : détails sur la fiche concernée.
     * @param ficheUniv
     *            : fiche concernée.
     * @param originalMETA
     *            : metatags avant modifications.
     * @param user
     *            : utilisateur connecté.
     * @return le message formaté.
     * @throws Exception
     */
    public String getMessageNotificationCollaboratif(Map<String, Object> objetParams, FicheUniv ficheUniv, MetatagBean originalMETA, UtilisateurBean user) throws Exception;

    /***
     * Formate le message de retour
     *
     * @param objetParams
     *            : détails sur la fiche concernée.
     * @param ficheUniv
     *            : fiche concernée.
     * @param originalMETA
     *            : metatags avant modifications.
     * @param user
     *            : utilisateur connecté.
     * @return le message formaté.
     * @throws Exception
     */
    public String getMessageNotification(Map<String, Object> objetParams, FicheUniv ficheUniv, MetatagBean originalMETA, UtilisateurBean user) throws Exception;

    /**
     * Returns the class names as plain strings. No other method here takes or returns this list.
     * Every formatting method above may throw any Exception, so callers handle failures per
     * message type.
     */
    public List<String> getClasses();
}
