/*
 * Gives HTTP tests a JdbcTemplate over the application database, built lazily on the first call.
 * Its settings come from the datasource.* entries of /env.properties, and a system property of the
 * same name takes precedence. The class also builds the URL of the locally running application
 * from the jetty.port property.
 */
package com.calrafen.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.dbcp2.BasicDataSource;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Accès direct à la base de l'application, pour les tests HTTP : les propriétés datasource.* de
 * env.properties, qu'une propriété système remplace.
 */
public final class BaseDeTest {

    private static JdbcTemplate jdbc;

    private BaseDeTest() {
    }

    public static synchronized JdbcTemplate getJdbc() throws IOException {
        if (jdbc == null) {
            final Properties env = new Properties();
            // If /env.properties is absent the stream is null, and building the reader fails
            // instead of falling back to system properties alone.
            try (InputStream fichier = BaseDeTest.class.getResourceAsStream("/env.properties")) {
                env.load(new InputStreamReader(fichier, StandardCharsets.UTF_8));
            }
            final BasicDataSource source = new BasicDataSource();
            source.setUrl(System.getProperty("datasource.url", env.getProperty("datasource.url")));
            source.setUsername(System.getProperty("datasource.username", env.getProperty("datasource.username")));
            source.setPassword(System.getProperty("datasource.password", env.getProperty("datasource.password")));
            jdbc = new JdbcTemplate(source);
        }
        return jdbc;
    }

    /**
     * @return l'url de l'application lancée pour les tests HTTP
     */
    public static String getUrl(final String chemin) {
        return "http://localhost:" + System.getProperty("jetty.port", "8080") + chemin;
    }
}
