package com.calrafen.scheduling.processus;

import com.calrafen.core.config.MessageHelper;
import com.calrafen.scheduling.module.SchedulerManagerHelper;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.core.ProcessusBean;
import com.jaldavex.jtf.exception.ErreurApplicative;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.quartz.JobDetail;

/**
 * Les actions du processus des scripts automatisés, chacune sur son écran logique : la liste des
 * scripts que l'utilisateur peut lancer (LISTE), celle des triggers actifs (LISTE_TRIGGERS), le
 * lancement immédiat du script NOM_JOB (EXECUTION) et le paramétrage des triggers (PARAMETRAGE).
 */
public abstract class AbstractScriptsAutomatises extends ProcessusBean {

   /** Le paramètre qui nomme le script à lancer. */
   public static final String PARAM_NOM_JOB = "NOM_JOB";

   /** Les autorisations de l'utilisateur connecté. */
   protected AutorisationBean autorisations;

   protected AbstractScriptsAutomatises(final InfoBean infoBean) {
      super(infoBean);
   }

   /**
    * Donne à l'InfoBean les droits de l'utilisateur : PEUT_LANCER (tous les scripts),
    * LISTE_LOADABLE_JOBS (les scripts qu'il peut lancer un à un) et PEUT_PARAMETRER.
    */
   public abstract void recupererDroits();

   /**
    * Donne à l'InfoBean les triggers actifs : LISTE_TRIGGERS.
    */
   public abstract void recupererTriggers();

   /**
    * Les scripts planifiés que l'utilisateur peut lancer (LISTE_JOBS : nom et description).
    */
   public void traiterLISTE() {
      recupererDroits();
      final Map<String, String> jobs = new TreeMap<>();
      for (final JobDetail job : SchedulerManagerHelper.getSchedulerManager().getJobDetails().values()) {
         if (peutLancer(job.getKey().getName())) {
            jobs.put(job.getKey().getName(), job.getDescription());
         }
      }
      infoBean.set("LISTE_JOBS", jobs);
      ecranLogique = "LISTE";
   }

   /**
    * Les triggers actifs.
    */
   public void traiterLISTERTRIGGERS() {
      recupererTriggers();
      ecranLogique = "LISTE_TRIGGERS";
   }

   /**
    * Lance maintenant, par l'ordonnanceur, le script NOM_JOB que l'utilisateur peut lancer.
    */
   public void traiterEXECUTER() throws Exception {
      recupererDroits();
      final String nomJob = infoBean.getString(PARAM_NOM_JOB);
      if (!peutLancer(nomJob)) {
         throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_DROITS_INSUFFISANTS"));
      }
      SchedulerManagerHelper.getSchedulerManager().lancerJob(nomJob);
      infoBean.set("JOB_LANCE", nomJob);
      ecranLogique = "EXECUTION";
   }

   /**
    * Le paramétrage : les droits de l'utilisateur et les triggers actifs.
    */
   public void traiterCONFIGURER() {
      recupererDroits();
      recupererTriggers();
      ecranLogique = "PARAMETRAGE";
   }

   private boolean peutLancer(final String nomJob) {
      return Boolean.TRUE.equals(infoBean.get("PEUT_LANCER")) || ((List<?>) infoBean.get("LISTE_LOADABLE_JOBS")).contains(nomJob);
   }
}
