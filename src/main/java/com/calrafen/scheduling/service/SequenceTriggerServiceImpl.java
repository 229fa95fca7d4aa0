/*
 * Gathers the active SequenceTrigger beans from the application context of every registered
 * extension, keyed by bean name. init does nothing.
 */
package com.calrafen.scheduling.service;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.calrafen.extension.ExtensionHelper;

import java.util.HashMap;
import java.util.Map;

public class SequenceTriggerServiceImpl implements SequenceTriggerService {

   @Override
   public Map<String, SequenceTrigger> getSequenceTriggers() {
      Map<String, SequenceTrigger> res = new HashMap<>();
      for (final String idCtx : ExtensionHelper.getExtensionManager().getExtensions().keySet()) {
         final Map<String, SequenceTrigger> map = ApplicationContextManager.getBeansOfType(idCtx, SequenceTrigger.class);
         for (final String key : map.keySet()) {
            // getEtat returns an Integer that is unboxed here, so a null state throws
            // NullPointerException.
            if (map.get(key).getEtat() == SequenceTrigger.ETAT_ACTIF) {
               // A bean name found in several contexts keeps the last one visited, since put
               // replaces earlier values.
               res.put(key, map.get(key));
            }
         }
      }
      return res;
   }

   @Override
   public void init() {
   }
}
