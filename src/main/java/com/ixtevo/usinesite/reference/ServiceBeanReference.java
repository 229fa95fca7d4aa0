package com.ixtevo.usinesite.reference;

import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Service for checking reference between beans
 */
public interface ServiceBeanReference {
    /**
     * Placeholder substituted by a value in a search expression
     */
    String S1 = "%1$s";

    /**
     * Check bean references module
     *
     * @param beanMapOrigToPersist Beans to persist related to original element id.
     * @param processor Processor for callbacks
     * @return References to update
     */
    Collection<BeanReference> check(Map<String, ? extends Serializable> beanMapOrigToPersist, ReferenceProcessor processor) throws ErreurReferenceException;
}
