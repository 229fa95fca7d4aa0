/*
 * Checks the registry of object types collected from the core context and the test extension. It
 * covers the order and content of the list, lookup by name regardless of case, the mapping from
 * object code to table name, and instantiating a fiche by name. Unknown names and codes give null
 * instead of an exception.
 */
package com.drarinor.objetspartages.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrafen.cms.objetspartages.Objetpartage;
import com.calrafen.extension.module.ModuleHelper;
import com.calrafen.test.ApplicationDeTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les types d'objets que déclarent le contexte core (article) et l'extension d'essai (ficheessai).
 */
public class ReferentielObjetsTest {

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @Test
    public void lesTypesDObjetsDesContextesSontNommesCodesEtInstancies() {
        // Each type is rendered as name@extension. Exact list equality means only these two types
        // are registered, with core's article first.
        final List<String> noms = new ArrayList<>();
        for (final Objetpartage objet : ReferentielObjets.getObjets()) {
            noms.add(objet.getNomObjet() + "@" + objet.getIdExtension());
        }
        assertEquals(Arrays.asList("article@core", "ficheessai@essai"), noms);
        // assertSame: both spellings return the very same instance.
        assertSame(ReferentielObjets.getObjetByNom("article"), ReferentielObjets.getObjetByNom("ARTICLE"));
        assertNull(ReferentielObjets.getObjetByNom("inconnu"));
        // The ficheessai type belongs to the extension module whose id is "essai".
        assertEquals("essai", ModuleHelper.getExtensionModule(ReferentielObjets.getObjetByNom("ficheessai")).getId());

        assertEquals("0016", ReferentielObjets.getCodeObjet("article"));
        // The article code "0016" maps to ARTICLE. An unregistered code gives null.
        assertEquals("ARTICLE", ReferentielObjets.getNomTableSql("0016"));
        assertNull(ReferentielObjets.getNomTableSql("0000"));
        final FicheUniv fiche = ReferentielObjets.instancierFiche("article");
        assertTrue(fiche instanceof Article);
        assertEquals("article", ReferentielObjets.getNomObjet(fiche));
        // The name is found from a fresh FicheEssai that was never added.
        assertEquals("ficheessai", ReferentielObjets.getNomObjet(new FicheEssai()));
        assertNull(ReferentielObjets.instancierFiche("inconnu"));
    }
}
