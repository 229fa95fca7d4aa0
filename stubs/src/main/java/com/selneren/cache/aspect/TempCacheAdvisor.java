/*
 * Stand-in for the cache library (com.selneren.cache), which is not available:
 * the advice that makes @TempCacheGet and @TempCacheFlush work, through Spring AOP.
 * Results are kept in memory under the key and the arguments (at most MAX_VALEURS per key, the
 * least recently used going first), and dropped by key.
 */
package com.selneren.cache.aspect;

import com.selneren.cache.ContexteProvider;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;
import org.springframework.aop.support.StaticMethodMatcherPointcutAdvisor;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Conseil Spring AOP des méthodes annotées {@link TempCacheGet} et {@link TempCacheFlush}.
 */
public class TempCacheAdvisor extends StaticMethodMatcherPointcutAdvisor implements MethodInterceptor {

    private static final long serialVersionUID = 1L;

    private static final Object NULL = new Object();

    /** Nombre de résultats gardés par clé : au-delà, le moins récemment lu est oublié. */
    private static final int MAX_VALEURS = 1000;

    private final ConcurrentMap<String, Map<List<Object>, Object>> valeurs = new ConcurrentHashMap<String, Map<List<Object>, Object>>();

    private ContexteProvider contexteProvider;

    public TempCacheAdvisor() {
        setAdvice(this);
    }

    public void setContexteProvider(ContexteProvider contexteProvider) {
        this.contexteProvider = contexteProvider;
    }

    @Override
    public boolean matches(Method method, Class<?> targetClass) {
        Method methode = AopUtils.getMostSpecificMethod(method, targetClass);
        return AnnotationUtils.findAnnotation(methode, TempCacheGet.class) != null
            || AnnotationUtils.findAnnotation(methode, TempCacheFlush.class) != null;
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        Method methode = invocation.getMethod();
        if (invocation.getThis() != null) {
            methode = AopUtils.getMostSpecificMethod(methode, invocation.getThis().getClass());
        }
        TempCacheFlush flush = AnnotationUtils.findAnnotation(methode, TempCacheFlush.class);
        if (flush != null) {
            valeurs.remove(getCle(flush.key(), flush.contextual()));
        }
        TempCacheGet get = AnnotationUtils.findAnnotation(methode, TempCacheGet.class);
        if (get == null) {
            return invocation.proceed();
        }
        String cle = getCle(get.key(), get.contextual());
        Map<List<Object>, Object> parArguments = valeurs.get(cle);
        if (parArguments == null) {
            Map<List<Object>, Object> nouvelle = Collections.synchronizedMap(new LinkedHashMap<List<Object>, Object>(16, 0.75f, true) {

                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(final Map.Entry<List<Object>, Object> plusAncienne) {
                    return size() > MAX_VALEURS;
                }
            });
            parArguments = valeurs.putIfAbsent(cle, nouvelle);
            if (parArguments == null) {
                parArguments = nouvelle;
            }
        }
        List<Object> arguments = Arrays.asList(invocation.getArguments());
        Object valeur = parArguments.get(arguments);
        if (valeur == null) {
            valeur = invocation.proceed();
            parArguments.put(arguments, valeur == null ? NULL : valeur);
            return valeur;
        }
        return valeur == NULL ? null : valeur;
    }

    private String getCle(String key, boolean contextual) {
        if (contextual && contexteProvider != null) {
            return key + "#" + contexteProvider.getName();
        }
        return key;
    }
}
