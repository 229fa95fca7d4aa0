package com.drarinor.utils;

import com.drarinor.multisites.InfosSite;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.LangueUtil;
import com.jaldavex.jtf.database.OMContext;

import java.sql.Connection;
import java.util.Locale;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Contexte d'accès aux données de courte durée : il prend une connexion de la source de données
 * "dataSource" à la première demande et la rend à sa fermeture.
 */
public class ContexteDao implements OMContext, AutoCloseable {

    private InfosSite infosSite;

    private DataSource dataSource;

    private Connection connexion;

    /**
     * @return la connexion du contexte, ouverte à la première demande
     */
    public Connection getConnection() {
        if (connexion == null) {
            dataSource = ApplicationContextManager.getCoreContextBean("dataSource", DataSource.class);
            connexion = DataSourceUtils.getConnection(dataSource);
        }
        return connexion;
    }

    /**
     * Rend la connexion, s'il y en a une.
     */
    @Override
    public void close() {
        if (connexion != null) {
            DataSourceUtils.releaseConnection(connexion, dataSource);
            connexion = null;
        }
    }

    /**
     * @return la locale de la langue par défaut
     */
    @Override
    public Locale getLocale() {
        return LangueUtil.getDefaultLocale();
    }

    @Override
    public InfosSite getInfosSite() {
        return infosSite;
    }

    @Override
    public void setInfosSite(final InfosSite infosSite) {
        this.infosSite = infosSite;
    }
}
