package com.calrafen.extension.module.bean;

import java.io.Serializable;

/**
 * Un objet exporté d'un module : son bean de persistance et l'id du module dont il vient.
 *
 * @param <T> le bean exporté
 */
public abstract class AbstractBeanExport<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T bean;

    private String idModule;

    public T getBean() {
        return bean;
    }

    public void setBean(final T bean) {
        this.bean = bean;
    }

    /**
     * @return l'id du module dont vient l'objet, où chercher les références à ses ids et codes
     */
    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(final String idModule) {
        this.idModule = idModule;
    }
}
