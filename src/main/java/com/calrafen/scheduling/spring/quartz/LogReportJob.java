/*
 * Base for Quartz jobs that log each run to a LogReport. execute calls the init hook, builds the
 * report from the overridable file name, level, mail flag and subject, then logs a start line. It
 * runs perform, logs an end line with the elapsed time and closes the report. The annotations ask
 * Quartz to keep the job data after a run and not to run one job detail twice at once.
 */
package com.calrafen.scheduling.spring.quartz;

import ch.qos.logback.classic.Level;

import com.calrafen.scheduling.module.SchedulerManagerHelper;
import com.drarinor.batch.LogReport;
import com.drarinor.batch.LogReporter;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;
import org.slf4j.Logger;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public abstract class LogReportJob implements Job, LogReporter {

   /**
    * Assigned from the report at the start of each execute; perform writes through it.
    */
   public Logger logger;

   @Override
   public void execute(final JobExecutionContext context) throws JobExecutionException {

      // Runs before the report exists, so logger is not yet assigned for this run.
      init(context);

      final LogReport logReport = new LogReport(getLogFileName(), getLogLevel(), isReportByMail(), getReportSubject());
      logger = logReport.getLogger();
      final Long start = System.currentTimeMillis();

      logger.info("DEBUT " + this.getClass().getSimpleName());

      // If perform throws, the FIN line is skipped, but the report is still closed.
      try {
         perform();

         final Long duree = System.currentTimeMillis() - start;

         // For example, duree 3725000 ms gives 1 hour, 62-60=2 minutes and 3725-3720=5 seconds,
         // printed as 01:02:05.
         logger.info("FIN " + this.getClass().getSimpleName() + ", durée : " + String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duree),
                     (TimeUnit.MILLISECONDS.toMinutes(duree) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duree))),
                     (TimeUnit.MILLISECONDS.toSeconds(duree) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duree)))));
      } finally {
         logReport.close();
      }


   }

   public abstract void perform();

   public String getLogFileName() {
      // For example, a class named NightlyPurgeJob logs to nightlypurgejob.
      return this.getClass().getSimpleName().toLowerCase();
   }

   public String getReportSubject() {
      return "";
   }


   public Level getLogLevel() {
      return Level.INFO;
   }

   public String getLogDescription() {
      final Map<JobKey, JobDetail> jobDetails = SchedulerManagerHelper.getSchedulerManager().getJobDetails();
      for (JobKey key : jobDetails.keySet()) {
         final JobDetail value = jobDetails.get(key);
         // Exact class match. The first matching job detail's description wins, and no match gives
         // an empty string.
         if (value.getJobClass().equals(this.getClass())) {
            return value.getDescription();
         }
      }
      return "";
   }

   public boolean isReportByMail() {
      return false;
   }

   /**
    * Fonction qui peut être override pour initialiser certaines valeurs
    */
   public void init(final JobExecutionContext context) {

   }
}
