/*
 * Static access point for the "userFrontModule" module: its lookup, whether it is active, its
 * management permission, the front registration URL and the user-creation model id. isActiveModule
 * gates the URL, and getIdModelUserCreation fetches the descriptor bean and model service from the
 * core context, creating a model when the descriptor has none.
 */
package com.ixtevo.userfront.module;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.ProcessusHelper;
import com.ixtevo.registration.bean.Model;
import com.ixtevo.registration.bean.ModelDescriptor;
import com.ixtevo.registration.service.impl.ModelService;
import com.calrafen.core.autorisation.util.PermissionUtil;
import com.calrafen.extension.module.DefaultModuleImpl;
import com.calrafen.extension.module.IModule;
import com.calrafen.extension.module.ModuleHelper;
import com.drarinor.objetspartages.om.PermissionBean;

import java.util.Collection;
import java.util.HashMap;

import org.apache.commons.collections.CollectionUtils;

/** UserFront module. */
public class UserFrontModule extends DefaultModuleImpl {

    public static final String ID_MODEL_DESCRIPTOR_USER_CREATION = "userCreationDescription";

    public static final String MANAGEMENT_ACTION_CODE = "G";

    public static final String CODE_PERMISSION = "userFront";

    private static final String ID_BEAN = "userFrontModule";

    public static IModule getModule() {
        return ModuleHelper.getModule("core", ID_BEAN);
    }

    public static boolean isActiveModule() {
        // Active only when the module is registered, its state equals 1 and the core context holds
        // the user-creation descriptor bean; getModule is called once for the null check and again
        // for the state.
        return (getModule() != null
                && 1 == getModule().getEtat()
                && ApplicationContextManager.getCoreContextBean(ID_MODEL_DESCRIPTOR_USER_CREATION) != null);
    }

    public static PermissionBean getPermissionGestion() {
        return PermissionUtil.getPermissionBean(getModule(), CODE_PERMISSION, MANAGEMENT_ACTION_CODE);
    }

    public static String getUrlUserRegistrationFront() {
        // An inactive module yields an empty string, not null.
        String result = "";
        if (isActiveModule()) {
            result = ProcessusHelper.getUrlProcessAction(null, "core", "USERFRONT_FRONT", "CREATION", null);
        }

        return result;
    }

    /**
     * @return l'id du model utilisateurfront.
     */
    public static long getIdModelUserCreation() {
        ModelDescriptor descriptorAccount = ApplicationContextManager.getCoreContextBean(ID_MODEL_DESCRIPTOR_USER_CREATION, ModelDescriptor.class);
        ModelService modelService = ApplicationContextManager.getCoreContextBean("modelService", ModelService.class);
        // Both context beans are used without a null check; the descriptor's id selects the models
        // tied to it.
        Collection<Model> modelsByDescriptor = modelService.getByModelDescriptorID(descriptorAccount.getId());
        Long idModel;
        if (CollectionUtils.isNotEmpty(modelsByDescriptor)) {
            // first model of list
            idModel = modelsByDescriptor.iterator().next().getId();
        } else {
            // or default model
            Model myModel = new Model();
            myModel.setModelDescriptorId(descriptorAccount.getId());
            // empty
            myModel.setActionConfigurationById(new HashMap<>());
            // The new model is stored with an empty action configuration, and its id is read back
            // from the same object after create.
            modelService.create(myModel);
            idModel = myModel.getId();
        }
        // The Long is unboxed to the primitive long return type.
        return idModel;

    }

}
