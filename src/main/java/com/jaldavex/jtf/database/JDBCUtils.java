package com.jaldavex.jtf.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Outils JDBC.
 */
public final class JDBCUtils {

    private JDBCUtils() {
    }

    /**
     * Réserve les prochaines valeurs de la clé auto-incrémentée d'une table : la table reprend ses
     * clés après elles.
     *
     * @param connexion la connexion à la base
     * @param table     la table
     * @param nombre    le nombre de valeurs à réserver
     * @return la plus grande des valeurs réservées
     * @throws SQLException pour une table inconnue ou un nom de table incorrect
     */
    public static Long getNextAutoIncrement(final Connection connexion, final String table, final int nombre) throws SQLException {
        if (table == null || !table.matches("\\w+")) {
            throw new SQLException("Nom de table incorrect : " + table);
        }
        final long prochaine;
        try (PreparedStatement lecture = connexion.prepareStatement(
            "SELECT AUTO_INCREMENT FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?")) {
            lecture.setString(1, table);
            try (ResultSet resultat = lecture.executeQuery()) {
                if (!resultat.next()) {
                    throw new SQLException("Table inconnue : " + table);
                }
                prochaine = resultat.getLong(1);
            }
        }
        final long derniere = prochaine + nombre - 1;
        try (Statement modification = connexion.createStatement()) {
            modification.executeUpdate("ALTER TABLE `" + table + "` AUTO_INCREMENT = " + (derniere + 1));
        }
        return derniere;
    }
}
