/*
 * Checks the languages read from the configuration and how LangueUtil maps locales to language
 * codes and indices, with French as the fallback.
 */
package com.calrafen.core.config;

import static org.junit.Assert.assertEquals;

import com.calrafen.test.ApplicationDeTest;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.LangueUtil;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les langues configurées (langue_N.*) et la correspondance entre locales et codes langue.
 */
public class LanguesTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void lesLanguesSontLuesDeLaConfiguration() {
        final LangueConfig config = ApplicationContextManager.getCoreContextBean(LangueConfig.ID_BEAN, LangueConfig.class);
        // Two languages are configured; index 1 is en_GB with its own image directory, and the
        // back office uses index 0.
        assertEquals(2, config.getNbLangues());
        assertEquals(new Locale("en", "GB"), config.getLangues().get(1).getLocale());
        assertEquals("/adminsite/images/langues/en", config.getLangues().get(1).getUrl());
        assertEquals(0, config.getIndiceLangueBo());
    }

    @Test
    public void lesLocalesCorrespondentAuxCodesLangue() {
        assertEquals(Locale.FRANCE, LangueUtil.getDefaultLocale());
        assertEquals(1, LangueUtil.getIndiceLocale(Locale.UK));
        // A language without a country still matches code "1", and Germany, which is not
        // configured, falls back to "0".
        assertEquals("1", LangueUtil.getLangueLocale(Locale.ENGLISH));
        assertEquals("0", LangueUtil.getLangueLocale(Locale.GERMANY));
        assertEquals(Locale.UK, LangueUtil.getLocale("1"));
        // The unknown code "7" falls back to the default locale, France.
        assertEquals(Locale.FRANCE, LangueUtil.getLocale("7"));
    }
}
