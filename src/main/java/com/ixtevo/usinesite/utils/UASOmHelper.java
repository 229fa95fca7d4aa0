package com.ixtevo.usinesite.utils;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Copie des objets métier et de leurs beans exportés.
 */
public final class UASOmHelper {

    private UASOmHelper() {
    }

    /**
     * Copie dans dest chaque propriété de orig qu'il peut écrire, convertie au besoin.
     */
    public static void copyProperties(final Object dest, final Object orig) throws IllegalAccessException, InvocationTargetException {
        BeanUtils.copyProperties(dest, orig);
    }
}
