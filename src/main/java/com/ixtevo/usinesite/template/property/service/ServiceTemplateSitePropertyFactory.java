/*
 * Gives static access to the ServiceTemplateSiteProperty that is stored on a factory bean named
 * ID_BEAN. The service is set through setServiceTemplateSiteProperty and read back with
 * getServiceTemplateSite.
 */
package com.ixtevo.usinesite.template.property.service;

import com.jaldavex.jtf.core.ApplicationContextManager;

public class ServiceTemplateSitePropertyFactory {

    public static final String ID_BEAN = "serviceTemplateSitePropertyFactory";

    private ServiceTemplateSiteProperty serviceTemplateSitePropertyInstance = null;

    /**
     * The factory is fetched from the "core" context on every call and cast, so a bean of another
     * type under this id throws ClassCastException.
     */
    private static ServiceTemplateSitePropertyFactory getInstance() {
        return (ServiceTemplateSitePropertyFactory) ApplicationContextManager.getBean("core", ID_BEAN);
    }

    public static ServiceTemplateSiteProperty getServiceTemplateSite() {
        // Returns null until the setter has been called on that bean.
        return getInstance().serviceTemplateSitePropertyInstance;
    }

    public void setServiceTemplateSiteProperty(ServiceTemplateSiteProperty serviceTemplateSiteProperty) {
        this.serviceTemplateSitePropertyInstance = serviceTemplateSiteProperty;
    }
}
