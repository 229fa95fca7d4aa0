/*
 * Checks registration models stored in MODEL. modelService saves a model with action
 * configurations keyed by id and reads it back by descriptor id, with subclasses and their fields
 * restored; modelDao then updates it and reads it again. It also checks that descriptors are found
 * by id, that an unknown id throws, and that getActionsAfterActionId returns the actions that
 * follow an id in map order. After each test the rows for the test descriptor are deleted.
 */
package com.ixtevo.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.ixtevo.registration.action.Action;
import com.ixtevo.registration.action.ActionConfiguration;
import com.ixtevo.registration.action.bean.AbstractActionConfiguration;
import com.ixtevo.registration.action.bean.EmptyActionConfiguration;
import com.ixtevo.registration.bean.Model;
import com.ixtevo.registration.bean.ModelDescriptor;
import com.ixtevo.registration.dao.ModelDao;
import com.ixtevo.registration.service.impl.ModelService;
import com.ixtevo.registration.utils.ModelDescriptorUtils;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Les modèles d'inscription (table MODEL, modelService) et leurs descripteurs.
 */
public class ModelesTest {

    /**
     * Descriptor id used only for this test's rows, so the cleanup can delete them all by it.
     */
    private static final String DESCRIPTEUR = "essaiModeleDescripteur";

    /** Une configuration d'action avec une valeur à relire. */
    public static class ConfigurationEssai extends AbstractActionConfiguration {

        /**
         * Read back after saving, to show that subclass fields survive the round trip.
         */
        private String valeur;

        public String getValeur() {
            return valeur;
        }

        public void setValeur(String valeur) {
            this.valeur = valeur;
        }
    }

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
    }

    @After
    public void nettoyer() {
        // Runs after each test, even a failed one, and deletes every model with the test
        // descriptor id.
        ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
            .update("DELETE FROM MODEL WHERE MODEL_DESCRIPTOR_ID = :id", new MapSqlParameterSource("id", DESCRIPTEUR));
    }

    private static ConfigurationEssai configuration(String actionId, String valeur) {
        final ConfigurationEssai configuration = new ConfigurationEssai();
        // The action id is kept inside the configuration too, and is checked apart from the map
        // key.
        configuration.setActionId(actionId);
        configuration.setValeur(valeur);
        return configuration;
    }

    @Test
    public void unModeleEstEnregistreAvecSesConfigurationsEtReluEntier() {
        final ModelService modelService = ApplicationContextManager.getCoreContextBean("modelService", ModelService.class);
        final Model model = new Model();
        model.setModelDescriptorId(DESCRIPTEUR);
        model.getActionConfigurationById().put("courriel", configuration("courriel", "avant"));
        model.getActionConfigurationById().put("vide", new EmptyActionConfiguration());
        // create gives the model the id compared with the one read back.
        modelService.create(model);

        final Collection<Model> lus = modelService.getByModelDescriptorID(DESCRIPTEUR);
        // Exactly one, since every test's rows are deleted afterwards.
        assertEquals(1, lus.size());
        final Model lu = lus.iterator().next();
        assertEquals(model.getId(), lu.getId());
        assertEquals(DESCRIPTEUR, lu.getModelDescriptorId());
        final Map<String, ActionConfiguration> configurations = lu.getActionConfigurationById();
        // The cast only works if the concrete configuration class was restored.
        assertEquals("avant", ((ConfigurationEssai) configurations.get("courriel")).getValeur());
        assertEquals("courriel", configurations.get("courriel").getActionId());
        assertTrue(configurations.get("vide") instanceof EmptyActionConfiguration);

        lu.getActionConfigurationById().put("courriel", configuration("courriel", "après"));
        // Removing "vide" and updating must drop it from storage: one configuration is left.
        lu.getActionConfigurationById().remove("vide");
        final ModelDao modelDao = ApplicationContextManager.getCoreContextBean("modelDao", ModelDao.class);
        modelDao.update(lu);
        final Model relu = modelDao.getById(model.getId());
        assertEquals(1, relu.getActionConfigurationById().size());
        assertEquals("après", ((ConfigurationEssai) relu.getActionConfigurationById().get("courriel")).getValeur());
    }

    @Test
    public void lesDescripteursSontTrouvesEtDonnentLesActionsSuivantes() throws Exception {
        final ModelDescriptor creation = ModelDescriptorUtils.getModelDescriptor("userCreationDescription");
        assertEquals("userCreationDescription", creation.getId());
        assertTrue(ModelDescriptorUtils.getAllModelDescriptor().contains(creation));
        // Any exception is accepted for an unknown descriptor.
        try {
            ModelDescriptorUtils.getModelDescriptor("essaiDescripteurInconnu");
            fail("descripteur inconnu trouvé");
        } catch (final Exception e) {
            // attendu
        }

        // LinkedHashMap keeps the insertion order c, a, b; the values stay null since only the
        // keys are read.
        final Map<String, Action> actions = new LinkedHashMap<>();
        for (final String id : Arrays.asList("c", "a", "b")) {
            actions.put(id, null);
        }
        final ModelDescriptor descripteur = new ModelDescriptor();
        descripteur.setActions(actions);
        // The actions after "c" are a then b, in insertion order, not sorted.
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(ModelDescriptorUtils.getActionsAfterActionId("c", descripteur).keySet()));
        // The last id has no following actions.
        assertTrue(ModelDescriptorUtils.getActionsAfterActionId("b", descripteur).isEmpty());
        // An unknown id gives an empty map, not all the actions.
        assertTrue(ModelDescriptorUtils.getActionsAfterActionId("inconnue", descripteur).isEmpty());
    }
}
