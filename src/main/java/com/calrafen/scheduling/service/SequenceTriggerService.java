/*
 * Contract for listing named scheduling triggers and initialising the service.
 */
package com.calrafen.scheduling.service;

import java.util.Map;

public interface SequenceTriggerService {
   
   /**
    * Liste des triggers
    */
   Map<String, SequenceTrigger> getSequenceTriggers();

   void init();

}
