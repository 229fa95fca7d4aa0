package com.calrafen.core.cluster;

import com.calrafen.core.config.PropertyConfigurer;

import fr.ixtevo.cluster.api.MessageHandler;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class ClusterHelper {

    public static final String CLUSTER_TTL = "selneren.cluster.multicast.ttl";

    /**
     * Récupération de l'instance du gestionnaire de cluster
     * 
     * @return le gestionnaire de cluster
     */
    public static ClusterManager getClusterManager() {
        return ClusterManager.getInstance();
    }

    /**
     * Obtient le nom du cluster de la jvm sur laquelle se trouve le tomcat
     * 
     * @return le nom du cluster de la JVM courante
     */
    public static String getCurrentJvmRoute() {
        // isNumeric rejects signs, so "-1" leaves ttl at 0. A digit string beyond int range, e.g.
        // "3000000000", still throws NumberFormatException.
        int ttl = 0;
        String ttlProperty = PropertyConfigurer.getProperty(CLUSTER_TTL);
        if (StringUtils.isNotBlank(ttlProperty) && StringUtils.isNumeric(ttlProperty)) {
            ttl = Integer.valueOf(ttlProperty);
        }
        // A positive TTL returns the cluster name even with one member. "" means TTL 0 and a
        // single member.
        if (ttl > 0 || getClusterManager().getCluster().getMembers().size() > 1) {
            return getClusterManager().getCluster().getName();
        } else {
            return "";
        }
    }

    /**
     * envoi du message aux autres endpoint
     * 
     * @param service le service traitant le message
     * @param message le message à traiter et à diffuser
     */
    public static void refresh(MessageHandler<Serializable> service, Serializable message) {
        // traitement interne
        service.handleMessage(message);

        // traitement externe aux autres serveurs
        getClusterManager().getCluster().sendMessage(service.getClass(), message);
    }
}
