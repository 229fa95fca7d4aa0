package com.calrafen.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.calrafen.test.BaseDeTest;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * Le démarrage dans Jetty : l'application répond, et l'extension déposée dans le répertoire des
 * extensions est chargée avec ses classes et enregistrée avec son module.
 */
public class DemarrageIT {

    @Test
    public void lApplicationDemarreAvecLExtensionDeposee() throws Exception {
        final HttpURLConnection connexion = (HttpURLConnection) new URL(BaseDeTest.getUrl("/")).openConnection();
        assertNotEquals(503, connexion.getResponseCode());

        assertEquals(Integer.valueOf(1), BaseDeTest.getJdbc().queryForObject("SELECT ETAT FROM EXTENSION WHERE ID_BEAN = 'externe'", Integer.class));
        assertEquals("Module lu dans classes", BaseDeTest.getJdbc().queryForObject(
            "SELECT M.LIBELLE FROM MODULE M JOIN EXTENSION E ON E.ID_EXTENSION = M.ID_EXTENSION WHERE E.ID_BEAN = 'externe' AND M.ID_BEAN = 'moduleExterne'",
            String.class));
    }
}
