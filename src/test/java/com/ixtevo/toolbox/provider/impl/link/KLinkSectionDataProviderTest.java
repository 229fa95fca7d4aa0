/*
 * Checks that the klink data provider takes the section code in CODE_RUBRIQUE and writes that
 * section's label under LIBELLE_CODE_RUBRIQUE in the same map. A section is added through the DAO
 * and the section info is refreshed before the call. In finally the section is deleted and the
 * info is refreshed again, so the KLINK1 section is gone whether the assertions pass or not.
 */
package com.ixtevo.toolbox.provider.impl.link;

import static org.junit.Assert.assertEquals;

import com.calrafen.test.ApplicationDeTest;
import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.dao.impl.RubriqueDAO;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;
import com.ixtevo.toolbox.bean.TagValue;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Les données du tag de lien vers une rubrique : le libellé de la rubrique du code donné.
 */
public class KLinkSectionDataProviderTest {

    @Test
    public void leLibelleDeLaRubriqueEstAjouteAuxDonnees() {
        ApplicationDeTest.demarrer();
        final RubriqueDAO rubriqueDao = ApplicationContextManager.getCoreContextBean("rubriqueDao", RubriqueDAO.class);
        final RubriqueBean rubrique = new RubriqueBean();
        rubrique.setCode("KLINK1");
        rubrique.setIntitule("Rubrique liée");
        rubriqueDao.add(rubrique);
        // Refreshed after the add so that the section info includes KLINK1 before the provider
        // runs.
        InfosRubriquesUtils.refresh();
        try {
            final Map<String, String> donnees = new HashMap<>();
            donnees.put("CODE_RUBRIQUE", "KLINK1");
            final KLinkSectionDataProvider fournisseur = ApplicationContextManager.getCoreContextBean("kLinkSectionDataProvider", KLinkSectionDataProvider.class);
            // The map is filled in place; an empty TagValue is passed.
            fournisseur.populateData(donnees, new TagValue());
            assertEquals("Rubrique liée", donnees.get("LIBELLE_CODE_RUBRIQUE"));
            assertEquals("klink", fournisseur.getForId());
        } finally {
            // The id read here was set on the bean by the add above.
            rubriqueDao.delete(rubrique.getId());
            InfosRubriquesUtils.refresh();
        }
    }
}
