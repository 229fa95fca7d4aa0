/*
 * Stand-in for the cluster library (fr.ixtevo.cluster.api), which is not available:
 * an in-process cluster of one member. sendMessage delivers the message to the
 * services of the given class registered on this member.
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

    @Override
    @SuppressWarnings("unchecked")
    public void sendMessage(Class<?> handlerClass, Serializable message) {
        for (MessageHandler<?> service : services) {
            if (handlerClass.isInstance(service)) {
                ((MessageHandler<Serializable>) service).handleMessage(message);
            }
        }
    }

    @Override
    public void registerService(MessageHandler<?> service) {
        if (!services.contains(service)) {
            services.add(service);
        }
    }
}
