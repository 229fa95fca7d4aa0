package com.jaldavex.jtf.datasource.pool;

import com.jaldavex.jtf.core.ApplicationContextManager;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * État du pool de connexions de la source de données dataSource.
 */
public final class PoolInfos {

    public static final String ID_DATASOURCE = "dataSource";

    private PoolInfos() {
    }

    private static BasicDataSource getPool() {
        return ApplicationContextManager.getCoreContextBean(ID_DATASOURCE, BasicDataSource.class);
    }

    /**
     * @return le nombre de connexions en cours d'utilisation (0 sans pool)
     */
    public static int getActiveConnections() {
        final BasicDataSource pool = getPool();
        return pool == null ? 0 : pool.getNumActive();
    }

    /**
     * @return le nombre de connexions libres du pool (0 sans pool)
     */
    public static int getIdleConnections() {
        final BasicDataSource pool = getPool();
        return pool == null ? 0 : pool.getNumIdle();
    }
}
