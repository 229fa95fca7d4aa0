/*
 * Wraps a Quartz JobDetail so it can be handled as a SequenceJobDetail carrying an extra job id.
 * Every overridden method, including equals, hashCode, toString and clone, forwards to the wrapped
 * detail, and only idJob is held by the decorator itself. newInstance sets the wrapped detail at
 * creation. An instance made by the constructor needs setDecoratedJobDetail first, or each
 * forwarded call throws NullPointerException.
 */
package com.calrafen.scheduling.spring.quartz;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;

public class SequenceJobDetailDecorator extends SequenceJobDetail {

   private static final long serialVersionUID = 3262319515805524374L;
   
   /**
    * Held only on the decorator, so none of the forwarded methods see it.
    */
   private Long idJob;
      
   JobDetail decoratedJobDetail;
   
   /**
    * The returned decorator has a null idJob until setIdJob is called.
    */
   public static SequenceJobDetailDecorator newInstance(final JobDetail decoratedJobDetail) {
      final SequenceJobDetailDecorator instance = new SequenceJobDetailDecorator();
      instance.setDecoratedJobDetail(decoratedJobDetail);
      return instance;
   }

   public Long getIdJob() {
      return idJob;
   }

   public void setIdJob(Long idJob) {
      this.idJob = idJob;
   }

   @Override
   public boolean isPersistJobDataAfterExecution() {
      return decoratedJobDetail.isPersistJobDataAfterExecution();
   }

   @Override
   public boolean isConcurrentExectionDisallowed() {
      return decoratedJobDetail.isConcurrentExectionDisallowed();
   }

   @Override
   public JobBuilder getJobBuilder() {
      return decoratedJobDetail.getJobBuilder();
   }

   @Override
   public Object clone() {
      return decoratedJobDetail.clone();
   }

   @Override
   public boolean equals(final Object obj) {
      return decoratedJobDetail.equals(obj);
   }

   @Override
   public String getDescription() {
      return decoratedJobDetail.getDescription();
   }

   @Override
   public String getGroup() {
      // Group and name come from the wrapped detail's JobKey, so they always match getKey.
      return decoratedJobDetail.getKey().getGroup();
   }

   @Override
   public Class<? extends Job> getJobClass() {
      return decoratedJobDetail.getJobClass();
   }

   @Override
   public JobDataMap getJobDataMap() {
      return decoratedJobDetail.getJobDataMap();
   }

   @Override
   public JobKey getKey() {
      return decoratedJobDetail.getKey();
   }

   @Override
   public String getName() {
      return decoratedJobDetail.getKey().getName();
   }

   @Override
   public int hashCode() {
      return decoratedJobDetail.hashCode();
   }

   @Override
   public boolean isDurable() {
      return decoratedJobDetail.isDurable();
   }

   @Override
   public boolean requestsRecovery() {
      return decoratedJobDetail.requestsRecovery();
   }

   @Override
   public String toString() {
      return decoratedJobDetail.toString();
   }

   public JobDetail getDecoratedJobDetail() {
      return decoratedJobDetail;
   }

   public void setDecoratedJobDetail(final JobDetail jobDetail) {
      this.decoratedJobDetail = jobDetail;
   }

}
