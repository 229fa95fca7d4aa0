/*
 * Stand-in for the cluster library (fr.ixtevo.cluster.api), which is not available:
 * only the members the project calls, written from its callers.
 */
package fr.ixtevo.cluster.api;

import java.io.Serializable;
import java.util.Collection;

/**
 * Un cluster de JVM : ses membres, son nom, l'envoi de messages aux services enregistrés.
 */
public interface Cluster {

    Collection<?> getMembers();

    String getName();

    /**
     * Envoie le message aux services de cette classe enregistrés sur les membres du cluster.
     */
    void sendMessage(Class<?> handlerClass, Serializable message);

    void registerService(MessageHandler<?> service);
}
