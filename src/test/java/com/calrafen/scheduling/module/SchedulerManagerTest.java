/*
 * Checks that SchedulerManager schedules the jobs of active SequenceTrigger beans, keeps their job
 * id, and runs them on their cron or on request, writing one log per run. Three triggers are
 * registered in the essai context before planifier is called. The finally block destroys them and
 * calls planifier again, so scheduling is rebuilt without them.
 */
package com.calrafen.scheduling.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.scheduling.service.SequenceTrigger;
import com.calrafen.scheduling.service.SequenceTriggerImpl;
import com.calrafen.scheduling.spring.quartz.LogReportJob;
import com.calrafen.scheduling.spring.quartz.SequenceJobDetailDecorator;
import com.calrafen.test.ApplicationDeTest;
import com.drarinor.batch.Journaux;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * L'ordonnanceur planifie les scripts des triggers actifs des contextes, garde leur id, les lance
 * sous leur cron ou sur demande, et chaque exécution a son journal.
 */
public class SchedulerManagerTest {

   /**
    * Job fired every second by its cron; its log line and end line are matched below.
    */
   public static class JobSeconde extends LogReportJob {
      @Override
      public void perform() {
         logger.info("seconde");
      }
   }

   /**
    * Job whose cron year lies far ahead, so its log can only come from the on-request launch.
    */
   public static class JobLointain extends LogReportJob {
      @Override
      public void perform() {
         logger.info("lancé à la demande");
      }
   }

   @BeforeClass
   public static void demarrer() {
      ApplicationDeTest.demarrer();
   }

   /**
    * Builds a trigger whose sequence holds a single job named nom, wrapped in
    * SequenceJobDetailDecorator to carry the job id; the description Script plus name is what
    * getLogDescription returns below.
    */
   private static SequenceTriggerImpl trigger(final int etat, final String cron, final String nom, final Class<? extends Job> classe, final long id) {
      final SequenceJobDetailDecorator job = SequenceJobDetailDecorator.newInstance(JobBuilder.newJob(classe).withIdentity(nom).withDescription("Script " + nom).build());
      job.setIdJob(id);
      final SequenceTriggerImpl trigger = new SequenceTriggerImpl();
      trigger.setEtat(etat);
      trigger.setCronExpression(cron);
      trigger.setSequence(Collections.singletonMap(nom, job));
      return trigger;
   }

   @Test
   public void lesTriggersActifsDesContextesSontPlanifies() throws Exception {
      final DefaultListableBeanFactory essai = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) ApplicationContextManager.getApplicationContext("essai")).getBeanFactory();
      essai.registerSingleton("p7Seconde", trigger(SequenceTrigger.ETAT_ACTIF, "* * * * * ?", "p7-seconde", JobSeconde.class, 7L));
      essai.registerSingleton("p7Lointain", trigger(SequenceTrigger.ETAT_ACTIF, "0 0 0 1 1 ? 2099", "p7-lointain", JobLointain.class, 8L));
      essai.registerSingleton("p7Inactif", trigger(SequenceTrigger.ETAT_NON_ACTIF, "* * * * * ?", "p7-inactif", JobLointain.class, 9L));
      final SchedulerManager manager = SchedulerManagerHelper.getSchedulerManager();
      try {
         manager.planifier();
         final Map<JobKey, JobDetail> jobs = manager.getJobDetails();
         // The decorator and its id survive scheduling, so the id read back is the 7 set when the
         // trigger was built.
         assertEquals(Long.valueOf(7L), ((SequenceJobDetailDecorator) jobs.get(new JobKey("p7-seconde"))).getIdJob());
         assertTrue(jobs.containsKey(new JobKey("p7-lointain")));
         // The inactive trigger's job is not scheduled at all.
         assertFalse(jobs.containsKey(new JobKey("p7-inactif")));
         assertEquals("Script p7-seconde", new JobSeconde().getLogDescription());

         final String seconde = Journaux.attendre("jobseconde");
         assertTrue(seconde.contains("DEBUT JobSeconde"));
         // The log must hold the info line and then an end line whose duration is under ten
         // seconds.
         assertTrue(seconde.matches("(?s).*INFO  seconde\\R.*FIN JobSeconde, durée : 00:00:0\\d\\R"));

         manager.lancerJob("p7-lointain");
         assertTrue(Journaux.attendre("joblointain").contains("lancé à la demande"));
         try {
            // The inactive job was never scheduled, so launching it on request fails with an
            // unknown-script exception.
            manager.lancerJob("p7-inactif");
            fail();
         } catch (final SchedulerException e) {
            assertEquals("Script inconnu : p7-inactif", e.getMessage());
         }
      } finally {
         essai.destroySingleton("p7Seconde");
         essai.destroySingleton("p7Lointain");
         essai.destroySingleton("p7Inactif");
         manager.planifier();
      }
   }
}
