/*
 * Checks that defaultCardViewModelBuilder handles CardBean and keeps the same card instance in its
 * model. The model's JSON carries class, key, texte and media, unlike the DAO JSON, which has only
 * class and texte. A card whose getter throws makes getViewModel throw ViewModelBuilderException.
 */
package com.ixtevo.layout.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtevo.layout.CarteEssai;
import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.card.view.builder.impl.DefaultCardViewModelBuilder;
import com.ixtevo.layout.card.view.model.DefaultCardViewModel;
import com.ixtevo.layout.exception.ViewModelBuilderException;
import com.jaldavex.jtf.core.ApplicationContextManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Le modèle de vue des cards, par le bean defaultCardViewModelBuilder.
 */
public class DefaultCardViewModelBuilderTest {

    private static DefaultCardViewModelBuilder builder;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        builder = ApplicationContextManager.getCoreContextBean("defaultCardViewModelBuilder", DefaultCardViewModelBuilder.class);
    }

    @Test
    public void leModeleDeVuePorteLaCardEtSonJson() throws Exception {
        // appliesTo names the card type the builder serves, here the CardBean base type.
        assertEquals(CardBean.class, builder.appliesTo());
        final CarteEssai carte = new CarteEssai();
        carte.setTexte("texte");
        carte.setMedia(7L);

        final DefaultCardViewModel modele = builder.getViewModel(carte);
        assertSame(carte, modele.getCardBean());
        // Parsed as a tree so the checks do not depend on property order.
        final JsonNode json = new ObjectMapper().readTree(modele.getJsonCard());
        assertEquals(CarteEssai.class.getName(), json.get("class").asText());
        // The key is compared through its string form.
        assertEquals(carte.getKey().toString(), json.get("key").asText());
        assertEquals("texte", json.get("texte").asText());
        // The media id 7 is written, as a number readable by asLong.
        assertEquals(7L, json.get("media").asLong());
    }

    @Test
    public void uneCardQuiNeSEcritPasEnJsonFaitEchouerLaConstruction() {
        try {
            // The getter's exception comes out as a ViewModelBuilderException.
            builder.getViewModel(new CarteEssai.Illisible());
            fail("modèle de vue d'une card illisible");
        } catch (final ViewModelBuilderException e) {
            // attendu
        }
    }
}
