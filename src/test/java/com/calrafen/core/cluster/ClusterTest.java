/*
 * Checks the cluster reached through ClusterHelper: a service registered with the cluster receives
 * the message that ClusterHelper.refresh sends for it, and the JVM route name depends on the
 * CLUSTER_TTL system property.
 */
package com.calrafen.core.cluster;

import static org.junit.Assert.assertEquals;

import com.calrafen.test.ApplicationDeTest;

import fr.ixtevo.cluster.api.MessageHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le cluster du bean clusterManager : le traitement d'un message par le service qui le diffuse, le
 * nom du cluster de la JVM.
 */
public class ClusterTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    /** Service qui garde les messages reçus. */
    private static class ServiceEssai implements MessageHandler<Serializable> {

        /**
         * Keeps the messages received, in order, so the test can check how many arrived.
         */
        private final List<Serializable> recus = new ArrayList<Serializable>();

        @Override
        public void handleMessage(final Serializable message) {
            recus.add(message);
        }
    }

    @Test
    public void unMessageEstTraiteUneFoisParLeServiceDeCeMembre() {
        final ServiceEssai service = new ServiceEssai();
        // Registration must come before refresh, or the service would have nothing to receive.
        ClusterHelper.getClusterManager().getCluster().registerService(service);
        ClusterHelper.refresh(service, "index");
        // A single-element list means the message arrived exactly once.
        assertEquals(Collections.singletonList("index"), service.recus);
    }

    @Test
    public void leNomDuClusterDependDuTtl() {
        // Without CLUSTER_TTL the route is "", and with a TTL of "2" it is "local"; the finally
        // block clears the property so other tests see the default.
        assertEquals("", ClusterHelper.getCurrentJvmRoute());
        System.setProperty(ClusterHelper.CLUSTER_TTL, "2");
        try {
            assertEquals("local", ClusterHelper.getCurrentJvmRoute());
        } finally {
            System.clearProperty(ClusterHelper.CLUSTER_TTL);
        }
    }
}
