/*
 * Maps the MIME type of an attached file to the short type shown next to it, which also serves as
 * its CSS class. The mapping is a single shared map filled once when the class loads and reached
 * through getInstance.
 */
package com.calrafen.ihm.utils;

import java.util.HashMap;

/**
 * La classe CSS des fichiers joints par format (type MIME), qui en est aussi le type court montré
 * ("pdf", "doc"...).
 */
public final class ClasseFichier extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

    private static final ClasseFichier INSTANCE = new ClasseFichier();

    private ClasseFichier() {
        // Several formats share one short type; for example, both Word formats give "doc". A MIME
        // type not listed here gets null from get.
        put("application/pdf", "pdf");
        put("application/msword", "doc");
        put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "doc");
        put("application/vnd.oasis.opendocument.text", "odt");
        put("application/vnd.ms-excel", "xls");
        put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xls");
        put("application/vnd.oasis.opendocument.spreadsheet", "ods");
        put("application/vnd.ms-powerpoint", "ppt");
        put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "ppt");
        put("application/vnd.oasis.opendocument.presentation", "odp");
        put("application/zip", "zip");
        put("text/plain", "txt");
        put("text/csv", "csv");
        put("image/jpeg", "jpg");
        put("image/png", "png");
        put("image/gif", "gif");
        put("audio/mpeg", "mp3");
        put("video/mp4", "mp4");
    }

    /**
     * Every caller gets the same instance built at class load, so there is no per-call cost and
     * every caller sees the same entries.
     */
    public static ClasseFichier getInstance() {
        return INSTANCE;
    }
}
