package com.jaldavex.jtf.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Registre des contextes Spring de l'application : le contexte racine sous l'id "core", puis un
 * contexte par extension sous l'id de l'extension. Un bean absent donne null.
 * <p>
 * Déclaré en premier bean du contexte racine, il s'y enregistre avant que les autres beans ne
 * soient créés.
 * </p>
 */
public class ApplicationContextManager implements ApplicationContextAware {

    public static final String DEFAULT_CORE_CONTEXT = "core";

    private static final Map<String, ApplicationContext> CONTEXTES = Collections.synchronizedMap(new LinkedHashMap<String, ApplicationContext>());

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        synchronized (CONTEXTES) {
            CONTEXTES.clear();
            CONTEXTES.put(DEFAULT_CORE_CONTEXT, applicationContext);
        }
    }

    /**
     * Enregistre le contexte d'une extension.
     */
    public static void setApplicationContext(final String idContexte, final ApplicationContext applicationContext) {
        CONTEXTES.put(idContexte, applicationContext);
    }

    public static ApplicationContext getApplicationContext(final String idContexte) {
        return CONTEXTES.get(idContexte);
    }

    /**
     * @return les contextes par id, le core en premier
     */
    public static Map<String, ApplicationContext> getAllApplicationContext() {
        synchronized (CONTEXTES) {
            return new LinkedHashMap<String, ApplicationContext>(CONTEXTES);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCoreContextBean(final String idBean) {
        return (T) getBean(DEFAULT_CORE_CONTEXT, idBean);
    }

    public static <T> T getCoreContextBean(final String idBean, final Class<T> type) {
        return getBean(DEFAULT_CORE_CONTEXT, idBean, type);
    }

    /**
     * @return le bean du contexte, ou null quand le contexte ou le bean n'existe pas
     */
    public static Object getBean(final String idContexte, final String idBean) {
        final ApplicationContext contexte = CONTEXTES.get(idContexte);
        if (contexte == null || idBean == null || !contexte.containsBean(idBean)) {
            return null;
        }
        return contexte.getBean(idBean);
    }

    public static <T> T getBean(final String idContexte, final String idBean, final Class<T> type) {
        final Object bean = getBean(idContexte, idBean);
        return type.isInstance(bean) ? type.cast(bean) : null;
    }

    /**
     * @return le bean de cet id dans le premier contexte qui le déclare, ou null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getEveryContextBean(final String idBean) {
        return (T) getEveryContextBean(idBean, Object.class);
    }

    public static <T> T getEveryContextBean(final String idBean, final Class<T> type) {
        for (final String idContexte : getAllApplicationContext().keySet()) {
            final T bean = getBean(idContexte, idBean, type);
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    /**
     * @return les beans de ce type déclarés dans le contexte (vide quand le contexte n'existe pas)
     */
    public static <T> Map<String, T> getBeansOfType(final String idContexte, final Class<T> type) {
        final ApplicationContext contexte = CONTEXTES.get(idContexte);
        if (contexte == null) {
            return new LinkedHashMap<String, T>();
        }
        return contexte.getBeansOfType(type);
    }

    /**
     * @return les beans de ce type de tous les contextes, sous leur id
     */
    public static <T> Map<String, T> getAllBeansOfType(final Class<T> type) {
        final Map<String, T> beans = new LinkedHashMap<String, T>();
        for (final String idContexte : getAllApplicationContext().keySet()) {
            beans.putAll(getBeansOfType(idContexte, type));
        }
        return beans;
    }
}
