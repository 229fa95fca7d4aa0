package com.calrafen.scheduling.service;

import com.calrafen.scheduling.spring.quartz.SequenceJobDetailDecorator;

import java.util.Map;

/**
 * A cron schedule tied to a sequence of jobs; only triggers in state ETAT_ACTIF are listed by
 * SequenceTriggerServiceImpl.
 */
public interface SequenceTrigger {

   public static final int ETAT_NON_ACTIF = 0;

   public static final int ETAT_ACTIF = 1;

   /**
    * Trigger non paramétrable et non affichable
    */
   public static final int TYPE_NON_PARAMETRABLE_NON_AFFICHABLE = -1;

   /**
    * Trigger non paramétrable et affichable
    */
   public static final int TYPE_NON_PARAMETRABLE_AFFICHABLE = 0;

   /**
    * Trigger paramétrable et non supprimable
    */
   public static final int TYPE_PARAMETRABLE_NON_SUPPRIMABLE = 1;

   /**
    * Trigger paramétrable et supprimable
    */
   public static final int TYPE_PARAMETRABLE_SUPPRIMABLE = 2;

   String getCronExpression();

   /**
    * Liste des scripts liés à ce trigger
    */
   Map<String, SequenceJobDetailDecorator> getSequence();

   /**
    * Either ETAT_ACTIF or ETAT_NON_ACTIF. It is unboxed when compared, so it must not be null.
    */
   Integer getEtat();

   /**
    * One of the TYPE_ constants, from -1 to 2.
    */
   Integer getType();

   String getDescription();

}
