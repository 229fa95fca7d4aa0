/*
 * Runs the back-office process for automated scripts: traiterAction reads the user's
 * authorisations from the session, sends users without any to the login screen and rejects those
 * lacking the component permission. It then lets an ActionManagerUtil dispatch the requested
 * action to a handler method registered with its permission list. recupererDroits reads the
 * authorisations field, so traiterAction must have assigned it first.
 */
package com.calrafen.scheduling.processus;

import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.exception.ErreurApplicative;
import com.calrafen.core.config.MessageHelper;
import com.calrafen.core.processus.util.ActionManagerUtil;
import com.calrafen.scheduling.service.SequenceTriggerServiceImpl;
import com.calrafen.scheduling.util.ScriptsAutomatisesUtil;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.PermissionBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processus de gestion des scripts automatisés
 * 
 */
public class ScriptsAutomatises extends AbstractScriptsAutomatises {

   private static final Logger LOG = LoggerFactory.getLogger(ScriptsAutomatises.class);

   public ScriptsAutomatises(final InfoBean infoBean) {
      super(infoBean);
   }

   /**
    * Traitement de l'action
    */
   @Override
   protected boolean traiterAction() throws Exception {
      // A missing AUTORISATIONS entry in the session leads to the login redirect below.
      autorisations = (AutorisationBean) getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");

      if (null == autorisations) {
         this.infoBean.setEcranRedirection("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION&ACTION=CONNECTER");
         this.infoBean.setEcranLogique("LOGIN");
      } else {
         //Seuls les utilisateurs ayant la permission sur le composant ont accès aux processus de gestion des scripts automatisés
         if (!ScriptsAutomatisesUtil.possedePermissionComposant(autorisations)) {
            // Thrown before the try block, so it is not caught or logged here and propagates to
            // the caller.
            throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_OPERATION_INTERDITE"));
         }

         try {
            // Conservation de l'écran logique courant pour le restaurer après l'action
            this.ecranLogique = this.infoBean.getEcranLogique();

            this.action = this.infoBean.getActionUtilisateur();

            final ActionManagerUtil amu = new ActionManagerUtil(this, autorisations);

            amu.setInsufficientRightsMessage(MessageHelper.getCoreMessage("BO_DROITS_INSUFFISANTS"));

            final List<PermissionBean> consultation = new ArrayList<>();
            final List<PermissionBean> lancement = new ArrayList<>();
            final List<PermissionBean> parametrage = new ArrayList<>();

            // Only PLANIFIER gets a non-empty permission list. The consultation and lancement
            // lists stay empty, so PARAMETRER, EXECUTER and PARAMETRAGE are registered with no
            // permission entries.
            parametrage.add(ScriptsAutomatisesUtil.getPermissionParametrage());

            amu.register("PARAMETRER", "traiterLISTE", consultation);
            amu.register("PLANIFIER", "traiterLISTERTRIGGERS", parametrage);
            amu.register("EXECUTER", "traiterEXECUTER", lancement);
            amu.register("PARAMETRAGE", "traiterCONFIGURER", lancement);

            amu.invoke(this.action);

            // Only reached when invoke returns normally. After an exception, the logical screen
            // keeps whatever value the handler left.
            this.infoBean.setEcranLogique(this.ecranLogique);
         } catch (final Exception e) {
            // Errors from the dispatch become a user error message instead of propagating.
            LOG.error(e.getMessage(), e);
            this.infoBean.addMessageErreur(e.toString());
         }
      }

      return etat == FIN;
   }

   /**
    * Récupération des droits sur les scripts automatisés
    */
   @Override
   public void recupererDroits() {
      // With the launch permission, PEUT_LANCER is true and the job list stays empty. Otherwise
      // the list comes from getLoadableJobs.
      boolean all = autorisations.possedePermission(ScriptsAutomatisesUtil.getPermissionLancement());
      List<String> jobloadable = new ArrayList<>();
      if (!all) {
         jobloadable = ScriptsAutomatisesUtil.getLoadableJobs(autorisations);
      }
      infoBean.set("PEUT_LANCER", all);
      infoBean.set("LISTE_LOADABLE_JOBS", jobloadable);
      // Always false here, whatever permissions the user holds.
      infoBean.set("PEUT_PARAMETRER", false);
   }

   @Override
   public void recupererTriggers() {
      // A new service on each call; the map holds only triggers in state ETAT_ACTIF.
      SequenceTriggerServiceImpl stsi = new SequenceTriggerServiceImpl();
      infoBean.set("LISTE_TRIGGERS", stsi.getSequenceTriggers());
   }

}
