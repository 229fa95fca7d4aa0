package com.calrafen.ihm.service;

import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Donne le service des menus du front office : celui du bean "menuFrontFactory".
 */
public class MenuFrontFactory {

    public static final String ID_BEAN = "menuFrontFactory";

    private ServiceMenuFront serviceMenuFront;

    /**
     * @return le service des menus du front office
     */
    public static ServiceMenuFront getServiceMenuFront() {
        return ApplicationContextManager.getCoreContextBean(ID_BEAN, MenuFrontFactory.class).serviceMenuFront;
    }

    public void setServiceMenuFront(final ServiceMenuFront serviceMenuFront) {
        this.serviceMenuFront = serviceMenuFront;
    }
}
