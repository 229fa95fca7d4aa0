package com.calrafen.scheduling.service;

import com.calrafen.scheduling.spring.quartz.SequenceJobDetailDecorator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Trigger déclaré dans un contexte Spring : une expression cron et les scripts qu'elle lance.
 * <p>
 * Exemple :
 * </p>
 * <pre>
 * &lt;bean id="triggerMonScript" class="com.calrafen.scheduling.service.SequenceTriggerImpl"&gt;
 *     &lt;property name="cronExpression" value="${monScript.cron}"/&gt;
 *     &lt;property name="etat" value="${monScript.etat}"/&gt;
 *     &lt;property name="sequence"&gt;&lt;map&gt;
 *         &lt;entry key="monScript"&gt;
 *             &lt;bean class="com.calrafen.scheduling.spring.quartz.SequenceJobDetailDecorator" factory-method="newInstance"&gt;
 *                 &lt;constructor-arg&gt;
 *                     &lt;bean class="org.springframework.scheduling.quartz.JobDetailFactoryBean"&gt;
 *                         &lt;property name="name" value="monScript"/&gt;
 *                         &lt;property name="jobClass" value="..."/&gt;
 *                         &lt;property name="description" value="..."/&gt;
 *                     &lt;/bean&gt;
 *                 &lt;/constructor-arg&gt;
 *                 &lt;property name="idJob" value="1"/&gt;
 *             &lt;/bean&gt;
 *         &lt;/entry&gt;
 *     &lt;/map&gt;&lt;/property&gt;
 * &lt;/bean&gt;
 * </pre>
 */
public class SequenceTriggerImpl implements SequenceTrigger {

   private String cronExpression;

   private Map<String, SequenceJobDetailDecorator> sequence = new LinkedHashMap<>();

   private Integer etat = ETAT_NON_ACTIF;

   private Integer type = TYPE_NON_PARAMETRABLE_AFFICHABLE;

   private String description;

   @Override
   public String getCronExpression() {
      return cronExpression;
   }

   public void setCronExpression(final String cronExpression) {
      this.cronExpression = cronExpression;
   }

   @Override
   public Map<String, SequenceJobDetailDecorator> getSequence() {
      return sequence;
   }

   public void setSequence(final Map<String, SequenceJobDetailDecorator> sequence) {
      this.sequence = sequence;
   }

   @Override
   public Integer getEtat() {
      return etat;
   }

   public void setEtat(final Integer etat) {
      this.etat = etat;
   }

   @Override
   public Integer getType() {
      return type;
   }

   public void setType(final Integer type) {
      this.type = type;
   }

   @Override
   public String getDescription() {
      return description;
   }

   public void setDescription(final String description) {
      this.description = description;
   }
}
