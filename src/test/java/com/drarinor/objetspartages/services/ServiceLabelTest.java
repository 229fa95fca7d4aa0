/*
 * Tests the serviceLabel bean with labels of type p5. It covers creating and replacing labels,
 * reading by type, code and language, deleting, and building combo maps, some filtered by the
 * current site. A label text may begin with "[alias]" to tie it to a site. entrerSurLeSite1
 * installs a context whose site alias is site1. Each test is followed by clearing the context and
 * deleting every p5 label, so every test starts with none.
 */
package com.drarinor.objetspartages.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.multisites.InfosSite;
import com.drarinor.objetspartages.bean.LabelBean;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Les libellés par le bean serviceLabel, à travers leur cache.
 */
public class ServiceLabelTest {

    private static ServiceLabel serviceLabel;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        serviceLabel = ApplicationContextManager.getCoreContextBean("serviceLabel", ServiceLabel.class);
    }

    @After
    public void nettoyer() {
        // The context is cleared first, so a later test does not see site filtering.
        ContexteUtil.setContexteUniv(null);
        for (final LabelBean label : serviceLabel.getByType("p5")) {
            serviceLabel.delete(label.getId());
        }
    }

    /** Un site d'alias "site1", seul réglage que lisent les libellés. */
    private static void entrerSurLeSite1() {
        final ContexteUniv ctx = new ContexteUniv(new MockHttpServletRequest());
        // A dynamic proxy stands in for InfosSite. It answers "site1" to getAlias and null to
        // every other method.
        ctx.setInfosSite((InfosSite) Proxy.newProxyInstance(InfosSite.class.getClassLoader(), new Class<?>[] {InfosSite.class}, new InvocationHandler() {

            @Override
            public Object invoke(final Object proxy, final Method method, final Object[] args) {
                return "getAlias".equals(method.getName()) ? "site1" : null;
            }
        }));
        ContexteUtil.setContexteUniv(ctx);
    }

    @Test
    public void unLibelleCreeEstLuDansLeCacheEtRemplace() {
        serviceLabel.createNewLabel("p5", "01", "Licence", "0");
        assertEquals("Licence", serviceLabel.getByTypeCodeLanguage("p5", "01", "0").getLibelle());
        // A second create with the same type, code and language replaces the label, leaving one
        // label with the new text.
        serviceLabel.createNewLabel("p5", "01", "Licence pro", "0");
        assertEquals(1, serviceLabel.getByTypeCode("p5", "01").size());
        assertEquals("Licence pro", serviceLabel.getByTypeCodeLanguage("p5", "01", "0").getLibelle());
        // With Locale.FRANCE the language-"0" label is found. The unknown code "02" yields
        // "Libellé inconnu" in its place.
        assertEquals(Arrays.asList("Licence pro", "Libellé inconnu"), serviceLabel.getLabelsLibelles("p5", Arrays.asList("01", "02"), Locale.FRANCE));

        final LabelBean label = serviceLabel.getByTypeCodeLanguage("p5", "01", "0");
        serviceLabel.delete(label.getId());
        // Once deleted, the label reads as null.
        assertNull(serviceLabel.getByTypeCodeLanguage("p5", "01", "0"));
    }

    @Test
    public void lesCombosNeGardentQueLesLibellesDuSiteCourant() {
        serviceLabel.createNewLabel("p5", "01", "Commun", "1");
        serviceLabel.createNewLabel("p5", "02", "[site1]Du site 1", "1");
        serviceLabel.createNewLabel("p5", "03", "[site2]Du site 2", "1");
        final Map<String, String> tous = new HashMap<>();
        tous.put("01", "Commun");
        tous.put("02", "[site1]Du site 1");
        tous.put("03", "[site2]Du site 2");
        // Without a context nothing is filtered, and the prefixes stay as they are. Locale.UK
        // reads the language-"1" labels. The search text "u" occurs in all three labels.
        assertEquals(tous, serviceLabel.getLabelForCombo("p5", Locale.UK));
        assertEquals(tous, serviceLabel.getMatchingLabelForCombo("p5", "u"));

        entrerSurLeSite1();
        final Map<String, String> site1 = new HashMap<>();
        site1.put("01", "Commun");
        site1.put("02", "Du site 1");
        // On site1 the site2 label is dropped and the "[site1]" prefix is removed. The common
        // label stays.
        assertEquals(site1, serviceLabel.getLabelForCombo("p5", "1"));
        // The site code is taken from the label's "[site2]" prefix.
        assertEquals("site2", serviceLabel.getCodeSite(serviceLabel.getByLibelleTypeLanguage("[site2]Du site 2", "p5", "1")));
    }
}
