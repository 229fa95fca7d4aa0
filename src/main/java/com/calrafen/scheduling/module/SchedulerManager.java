/*
 * Schedules automated scripts on an in-memory Quartz scheduler, rebuilt each time its own Spring
 * context is refreshed. The scheduler is created lazily, and its whole content is replaced by the
 * jobs of the sequence triggers returned by SequenceTriggerServiceImpl, each under its trigger's
 * cron expression. The jobs actually scheduled are published as an unmodifiable map in a volatile
 * field, which getJobDetails and lancerJob read without locking. planifier and destroy are
 * synchronized so that a rebuild and a shutdown never overlap.
 */
package com.calrafen.scheduling.module;

import com.calrafen.scheduling.service.SequenceTrigger;
import com.calrafen.scheduling.service.SequenceTriggerServiceImpl;
import com.calrafen.scheduling.spring.quartz.SequenceJobDetailDecorator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Ordonnanceur Quartz des scripts automatisés : à chaque rafraîchissement du contexte racine, après le
 * chargement des extensions (son bean est déclaré après l'ExtensionListener), il planifie les scripts
 * des triggers actifs de tous les contextes, chacun sous l'expression cron de son trigger.
 */
public class SchedulerManager implements ApplicationListener<ContextRefreshedEvent>, ApplicationContextAware, DisposableBean {

   public static final String ID_BEAN = "schedulerManager";

   private static final Logger LOG = LoggerFactory.getLogger(SchedulerManager.class);

   private ApplicationContext contexte;

   private Scheduler scheduler;

   private volatile Map<JobKey, JobDetail> jobDetails = Collections.emptyMap();

   @Override
   public void setApplicationContext(final ApplicationContext applicationContext) {
      this.contexte = applicationContext;
   }

   @Override
   public void onApplicationEvent(final ContextRefreshedEvent event) {
      // Spring also passes refresh events from child contexts to parent listeners; this identity
      // check keeps only the refresh of the context holding this bean.
      if (event.getApplicationContext() == contexte) {
         try {
            planifier();
         } catch (final SchedulerException e) {
            LOG.error("Impossible de démarrer l'ordonnanceur des scripts automatisés", e);
         }
      }
   }

   /**
    * Remplace les scripts planifiés par ceux des triggers actifs, puis démarre l'ordonnanceur.
    */
   public synchronized void planifier() throws SchedulerException {
      // The scheduler is built on the first call only; later refreshes reuse it. Its threads are
      // daemons, so they don't keep the JVM running. At most three scripts run at once. Jobs live
      // only in memory and are rebuilt from the triggers on each call.
      if (scheduler == null) {
         final Properties proprietes = new Properties();
         proprietes.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "ScriptsAutomatises");
         proprietes.setProperty(StdSchedulerFactory.PROP_SCHED_MAKE_SCHEDULER_THREAD_DAEMON, "true");
         proprietes.setProperty("org.quartz.threadPool.threadCount", "3");
         proprietes.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
         proprietes.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, "org.quartz.simpl.RAMJobStore");
         scheduler = new StdSchedulerFactory(proprietes).getScheduler();
      }
      // Clearing first stops jobs from a removed trigger from firing again. The new map replaces
      // the old one only once every job has been tried.
      scheduler.clear();
      final Map<JobKey, JobDetail> planifies = new LinkedHashMap<>();
      for (final Map.Entry<String, SequenceTrigger> trigger : new SequenceTriggerServiceImpl().getSequenceTriggers().entrySet()) {
         for (final SequenceJobDetailDecorator job : trigger.getValue().getSequence().values()) {
            try {
               // Storing a non-durable job that has no trigger yet is only allowed because of the
               // last argument. Replacing means a job key shared by two triggers keeps a single
               // entry.
               scheduler.addJob(job, true, true);
               // The trigger name combines the trigger key and the job name; for example, trigger
               // "nuit" and job "purge" give "nuit.purge", in the job's group.
               scheduler.scheduleJob(TriggerBuilder.newTrigger()
                  .withIdentity(trigger.getKey() + "." + job.getKey().getName(), job.getKey().getGroup())
                  .withDescription(trigger.getValue().getDescription())
                  .withSchedule(CronScheduleBuilder.cronSchedule(trigger.getValue().getCronExpression()))
                  .forJob(job.getKey()).build());
               planifies.put(job.getKey(), job);
            } catch (final RuntimeException | SchedulerException e) {
               LOG.error("Le script " + job.getKey() + " du trigger " + trigger.getKey() + " n'est pas planifié", e);
            }
         }
      }
      jobDetails = Collections.unmodifiableMap(planifies);
      scheduler.start();
   }

   /**
    * @return les scripts planifiés, sous leur clé
    */
   public Map<JobKey, JobDetail> getJobDetails() {
      return jobDetails;
   }

   /**
    * Lance maintenant le script planifié de ce nom.
    */
   public void lancerJob(final String nomJob) throws SchedulerException {
      // Matching is on the job name alone, ignoring the group; the first match in scheduling order
      // fires once, right away, whatever its cron.
      for (final JobKey cle : jobDetails.keySet()) {
         if (cle.getName().equals(nomJob)) {
            scheduler.triggerJob(cle);
            return;
         }
      }
      throw new SchedulerException("Script inconnu : " + nomJob);
   }

   @Override
   public synchronized void destroy() throws SchedulerException {
      // The scheduler is null when no refresh of this context has ever run planifier.
      if (scheduler != null) {
         scheduler.shutdown();
      }
   }
}
