/*
 * Checks two caching paths: a Spring context built from cache-test.xml serves ServiceCompte, whose
 * @TempCacheGet results are kept per argument until the @TempCacheFlush method with the same key
 * runs; and an AbstractCacheManager subclass computes its object on first call and refreshes it in
 * the background. Both classes count their real computations, so the number at the end of each
 * returned string shows how many times the body actually ran.
 */
package com.calrafen.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.selneren.cache.aspect.TempCacheFlush;
import com.selneren.cache.aspect.TempCacheGet;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * Les caches : le résultat gardé d'une méthode @TempCacheGet, vidé par @TempCacheFlush, et l'objet
 * d'un AbstractCacheManager.
 */
public class CacheTest {

    /** Service dont les appels sont comptés. */
    public static class ServiceCompte {

        /**
         * Raised only when the body of calculer really runs; a value served from the cache leaves
         * it unchanged.
         */
        private final AtomicInteger appels = new AtomicInteger();

        @TempCacheGet(key = "ServiceCompte.calculer", contextual = false)
        public String calculer(final String code) {
            return code + appels.incrementAndGet();
        }

        /**
         * Its key matches calculer's, so calling this empty method drops every result kept for
         * calculer.
         */
        @TempCacheFlush(key = "ServiceCompte.calculer", contextual = false)
        public void vider() {
        }
    }

    /** Cache dont les calculs sont comptés. */
    private static class CacheCompte extends AbstractCacheManager {

        /**
         * Counts calls to getObjectToCache, so "objetN" means the Nth computation.
         */
        private final AtomicInteger calculs = new AtomicInteger();

        @Override
        public Object getObjectToCache() {
            return "objet" + calculs.incrementAndGet();
        }

        @Override
        public String getCacheName() {
            return "CacheTest.compte";
        }

        @Override
        public Object getObjectKey() {
            return "cle";
        }
    }

    @Test
    public void unResultatEstGardeParArgumentsPuisVide() {
        // The context is closed by try-with-resources at the end of the test.
        try (GenericXmlApplicationContext contexte = new GenericXmlApplicationContext("classpath:com/calrafen/cache/cache-test.xml")) {
            final ServiceCompte service = contexte.getBean(ServiceCompte.class);
            // Trace: "a" runs the body (counter 1, "a1"), "a" again is served from the cache
            // ("a1"), "b" runs it ("b2"), and after vider "a" runs again ("a3").
            assertEquals("a1", service.calculer("a"));
            assertEquals("a1", service.calculer("a"));
            assertEquals("b2", service.calculer("b"));
            service.vider();
            assertEquals("a3", service.calculer("a"));
        }
    }

    @Test
    public void leGestionnaireCalculeAuPremierAppelEtRecalculeEnArrierePlan() throws Exception {
        final CacheCompte cache = new CacheCompte();
        // The first call computes "objet1"; the second returns it without a second computation,
        // and CacheUtil finds it under the cache name and key.
        assertEquals("objet1", cache.call());
        assertEquals("objet1", cache.call());
        assertEquals("objet1", CacheUtil.getObjectValue("CacheTest.compte", "cle"));
        // get() waits for the refresh to finish, so the next call already sees the second
        // computation, "objet2".
        cache.asyncRefresh().get();
        assertSame(CacheUtil.getObjectValue("CacheTest.compte", "cle"), cache.call());
        assertEquals("objet2", cache.call());
    }
}
