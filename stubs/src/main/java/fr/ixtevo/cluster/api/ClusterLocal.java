/*
 * Stand-in for the cluster library (fr.ixtevo.cluster.api), which is not available:
 * an in-process cluster of one member. sendMessage delivers a message to the other
 * members only, and there are none: the sender handles the message itself.
 */
package fr.ixtevo.cluster.api;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cluster d'un seul membre : la JVM courante.
 */
public class ClusterLocal implements Cluster {

    private String name = "local";

    /** Les services de ce membre, destinataires des messages des autres membres. */
    private final List<MessageHandler<?>> services = new CopyOnWriteArrayList<MessageHandler<?>>();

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

    @Override
    public void registerService(MessageHandler<?> service) {
        if (!services.contains(service)) {
            services.add(service);
        }
    }
}
