/*
 * Stand-in for the cluster library (fr.ixtevo.cluster.api), which is not available:
 * only the members the project calls, written from its callers.
 */
package fr.ixtevo.cluster.api;

/**
 * Service qui traite les messages reçus du cluster.
 */
public interface MessageHandler<T> {

    void handleMessage(T message);
}
