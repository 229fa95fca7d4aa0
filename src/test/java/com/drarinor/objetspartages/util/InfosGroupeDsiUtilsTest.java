/*
 * Configures dynamic group queries through system properties and checks how InfosGroupeDsiUtils
 * reads them. PROP_REQUETES holds a comma-separated list of keys, and each key has a class and a
 * label under PREFIXE_REQUETE. The test checks the display listing, the item built for a key, and
 * RequeteGroupeUtil.instancierRequete. That method gives null for a missing item, for a class that
 * cannot be found and for a class that is not a dynamic group query. The properties are cleared
 * after each test.
 */
package com.drarinor.objetspartages.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.om.InfosRequeteGroupe;
import com.drarinor.objetspartages.om.RequeteGroupeDynamique;
import com.drarinor.objetspartages.om.RequeteGroupeDynamiqueSynchronisable;
import com.drarinor.objetspartages.om.SynchronisationGroupeDynamiqueEtat;
import com.drarinor.utils.RequeteGroupeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les requêtes de groupes dynamiques configurées, et leur création.
 */
public class InfosGroupeDsiUtilsTest {

    /** Une requête de groupes dynamiques configurée par le test. */
    public static class RequeteEssai extends RequeteGroupeDynamiqueSynchronisable {

        /**
         * Always auto-synchronised, and synchronize returns a new empty state, so creating this
         * query by reflection needs nothing else.
         */
        @Override
        public boolean isAutoSynchronise() {
            return true;
        }

        @Override
        public SynchronisationGroupeDynamiqueEtat synchronize() {
            return new SynchronisationGroupeDynamiqueEtat();
        }
    }

    /**
     * The keys whose properties are cleared after each test; sansClasse is not here because the
     * test sets no property under it.
     */
    private static final String[] CLES = { "essai", "absente", "autreType" };

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @After
    public void nettoyer() {
        System.clearProperty(InfosGroupeDsiUtils.PROP_REQUETES);
        for (final String cle : CLES) {
            System.clearProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + cle + ".classe");
            System.clearProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + cle + ".libelle");
        }
    }

    @Test
    public void lesRequetesConfigureesSontListeesEtCreees() {
        // The space after the first comma and the key with no class test the parsing: keys are
        // trimmed, and a key with no class property is left out of the listing.
        System.setProperty(InfosGroupeDsiUtils.PROP_REQUETES, "essai, sansClasse,absente,autreType");
        System.setProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + "essai.classe", RequeteEssai.class.getName());
        System.setProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + "essai.libelle", "Requête d'essai");
        System.setProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + "absente.classe", "com.exemple.RequeteAbsente");
        System.setProperty(InfosGroupeDsiUtils.PREFIXE_REQUETE + "autreType.classe", String.class.getName());

        final Map<String, String> requetes = InfosGroupeDsiUtils.getListeRequetesGroupesPourAffichage();
        // The keys come back in the configured order: essai, absente, autreType, with sansClasse
        // dropped.
        assertEquals(Arrays.asList(CLES), new ArrayList<>(requetes.keySet()));
        assertEquals("Requête d'essai", requetes.get("essai"));
        // A key with no label property is shown under the key itself.
        assertEquals("absente", requetes.get("absente"));

        final InfosRequeteGroupe infos = InfosGroupeDsiUtils.renvoyerItemRequeteGroupe("essai");
        final RequeteGroupeDynamique requete = RequeteGroupeUtil.instancierRequete(infos);
        assertTrue(requete instanceof RequeteEssai);
        // The created query holds the very item it was built from, not a copy.
        assertSame(infos, requete.getInfosRequete());

        assertNull(InfosGroupeDsiUtils.renvoyerItemRequeteGroupe("sansClasse"));
        // A class name that cannot be found, and String, which is not a dynamic group query, both
        // give null rather than an exception.
        assertNull(RequeteGroupeUtil.instancierRequete(InfosGroupeDsiUtils.renvoyerItemRequeteGroupe("absente")));
        assertNull(RequeteGroupeUtil.instancierRequete(InfosGroupeDsiUtils.renvoyerItemRequeteGroupe("autreType")));
        assertNull(RequeteGroupeUtil.instancierRequete(null));
    }
}
