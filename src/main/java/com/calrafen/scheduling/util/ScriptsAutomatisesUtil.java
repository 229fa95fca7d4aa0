package com.calrafen.scheduling.util;

import com.calrafen.core.autorisation.util.PermissionUtil;
import com.calrafen.extension.ExtensionHelper;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.ModuleHelper;
import com.calrafen.scheduling.module.SchedulerManagerHelper;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.PermissionBean;

import java.util.ArrayList;
import java.util.List;

import org.quartz.JobKey;

/**
 * Les permissions du module des scripts automatisés (bean {@link #ID_BEAN} du core) : l'accès au
 * composant (scripts/G), le lancement de tous les scripts (scripts/L), le paramétrage (scripts/P) et
 * le lancement d'un seul script (script.&lt;nom du script&gt;/L).
 */
public final class ScriptsAutomatisesUtil {

   public static final String ID_BEAN = "scriptsAutomatises";

   public static final String CODE_PERMISSION = "scripts";

   public static final String PREFIXE_PERMISSION_SCRIPT = "script.";

   public static final String ACTION_COMPOSANT = "G";

   public static final String ACTION_LANCEMENT = "L";

   public static final String ACTION_PARAMETRAGE = "P";

   private ScriptsAutomatisesUtil() {
   }

   private static IModule getModule() {
      return ModuleHelper.getModule(ExtensionHelper.ID_CORE, ID_BEAN);
   }

   /**
    * @return vrai quand l'utilisateur a accès au composant des scripts automatisés
    */
   public static boolean possedePermissionComposant(final AutorisationBean autorisations) {
      return autorisations.possedePermission(PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, ACTION_COMPOSANT));
   }

   /**
    * @return la permission de lancer tous les scripts
    */
   public static PermissionBean getPermissionLancement() {
      return PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, ACTION_LANCEMENT);
   }

   /**
    * @return la permission de paramétrer les scripts
    */
   public static PermissionBean getPermissionParametrage() {
      return PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, ACTION_PARAMETRAGE);
   }

   /**
    * @return les noms des scripts planifiés que l'utilisateur a la permission de lancer un à un
    */
   public static List<String> getLoadableJobs(final AutorisationBean autorisations) {
      final List<String> jobs = new ArrayList<>();
      final IModule module = getModule();
      for (final JobKey cle : SchedulerManagerHelper.getSchedulerManager().getJobDetails().keySet()) {
         if (autorisations.possedePermission(PermissionUtil.getPermissionBean(module, PREFIXE_PERMISSION_SCRIPT + cle.getName(), ACTION_LANCEMENT))) {
            jobs.add(cle.getName());
         }
      }
      return jobs;
   }
}
