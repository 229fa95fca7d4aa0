package com.calrafen.scheduling.module;

import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Accès à l'ordonnanceur des scripts automatisés.
 */
public final class SchedulerManagerHelper {

   private SchedulerManagerHelper() {
   }

   /**
    * @return le bean schedulerManager du contexte racine
    */
   public static SchedulerManager getSchedulerManager() {
      return ApplicationContextManager.getCoreContextBean(SchedulerManager.ID_BEAN, SchedulerManager.class);
   }
}
