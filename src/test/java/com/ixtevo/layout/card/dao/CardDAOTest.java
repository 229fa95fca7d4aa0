/*
 * Checks that cardDao stores a card as JSON in CARD.DATAS_CARD, updates it, and reads it back as
 * its concrete class with the same key. An update whose serialization fails surfaces as
 * UpdateToDataSourceException.
 */
package com.ixtevo.layout.card.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrafen.test.ApplicationDeTest;
import com.ixtevo.layout.CarteEssai;
import com.ixtevo.layout.card.bean.CardBean;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * La table CARD, par le bean cardDao.
 */
public class CardDAOTest {

    private static CardDAO dao;

    @BeforeClass
    public static void demarrer() {
        ApplicationDeTest.demarrer();
        // Looked up once, after the application has started.
        dao = ApplicationContextManager.getCoreContextBean("cardDao", CardDAO.class);
    }

    @Test
    public void uneCardEstEnregistreeEnJsonModifieeEtRelue() {
        final CarteEssai carte = new CarteEssai();
        carte.setTexte("avant");
        // The id set here is what getById, the raw query and delete use.
        dao.add(carte);
        // try/finally removes the row even when an assertion fails.
        try {
            carte.setTexte("après");
            dao.update(carte);

            final CardBean lue = dao.getById(carte.getId());
            // The stored "class" property is what brings back the subclass instead of a plain
            // CardBean.
            assertTrue(lue instanceof CarteEssai);
            assertEquals("après", ((CarteEssai) lue).getTexte());
            assertEquals(carte.getKey(), lue.getKey());
            // Reads the raw column to check the stored JSON format itself, not just the round
            // trip.
            final String json = ApplicationContextManager.getCoreContextBean("namedParameterJdbcTemplate", NamedParameterJdbcTemplate.class)
                .queryForObject("SELECT DATAS_CARD FROM CARD WHERE ID_CARD = :id", new MapSqlParameterSource("id", carte.getId()), String.class);
            // The stored JSON has only the class and texte; neither the key nor the null media
            // appears.
            assertEquals("{\"class\":\"com.ixtevo.layout.CarteEssai\",\"texte\":\"après\"}", json);
        } finally {
            dao.delete(carte.getId());
        }
    }

    @Test
    public void unEchecDeMiseAJourEstSignaleCommeTel() {
        try {
            // The card is never added; getTexte throws while the card is serialized for the
            // update.
            dao.update(new CarteEssai.Illisible());
            fail("mise à jour d'une card illisible");
        } catch (final UpdateToDataSourceException e) {
            // attendu
        }
    }
}
