package com.ixtevo.datasource.sql.utils;

import java.util.Date;

/**
 * Conversion des dates SQL en dates Java.
 */
public final class SqlDateConverter {

    private SqlDateConverter() {
    }

    /**
     * @param date une date SQL, ou null
     * @return la même date en {@link Date}, ou null
     */
    public static Date fromDate(java.sql.Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime());
    }

    /**
     * @param timestamp un horodatage SQL, ou null
     * @return la même date en {@link Date}, ou null
     */
    public static Date fromTimestamp(java.sql.Timestamp timestamp) {
        if (timestamp == null) {
            return null;
        }
        return new Date(timestamp.getTime());
    }

    /**
     * @param date une date Java, ou null
     * @return la même date en horodatage SQL (l'heure est gardée), ou null
     */
    public static java.sql.Timestamp toDate(Date date) {
        if (date == null) {
            return null;
        }
        return new java.sql.Timestamp(date.getTime());
    }
}
