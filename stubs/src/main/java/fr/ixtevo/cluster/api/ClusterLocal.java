/*
 * Stand-in for the cluster library (fr.ixtevo.cluster.api), which is not available:
 * an in-process cluster of one member. sendMessage delivers a message to the other
 * members only, and there are none: the sender handles the message itself.
 */
package fr.ixtevo.cluster.api;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

/**
 * Cluster d'un seul membre : la JVM courante.
 */
public class ClusterLocal implements Cluster {

    private String name = "local";

    @Override
    public Collection<?> getMembers() {
        return Collections.singletonList(name);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Les messages vont aux autres membres du cluster : ce cluster n'en a pas, les services de ce
     * membre ne reçoivent pas leurs propres messages.
     */
    @Override
    public void sendMessage(Class<?> handlerClass, Serializable message) {
    }

    /**
     * Un service enregistré reçoit les messages des autres membres : ce cluster n'en a pas, il n'a
     * rien à garder.
     */
    @Override
    public void registerService(MessageHandler<?> service) {
    }
}
