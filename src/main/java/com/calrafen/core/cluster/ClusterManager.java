/*
 * Gives static access to the Spring bean holding the Cluster. Spring must call
 * setApplicationContext before getInstance is used, and the context must hold a bean named
 * clusterManager.
 */
package com.calrafen.core.cluster;

import fr.ixtevo.cluster.api.Cluster;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ClusterManager implements ApplicationContextAware {

    protected final static String ID_BEAN = "clusterManager";

    /** The application context. */
    private static ApplicationContext applicationContext;

    private Cluster cluster;

    public static ClusterManager getInstance() {
        // The context field is static and set by setApplicationContext, so calling this earlier
        // throws NullPointerException.
        return (ClusterManager) applicationContext.getBean(ID_BEAN);
    }

    @Override
    public void setApplicationContext(ApplicationContext appCtx) throws BeansException {
        applicationContext = appCtx;
    }

    public Cluster getCluster() {
        return this.cluster;
    }

    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }
}
