package com.calrafen.cache;

import com.selneren.cache.ContexteProvider;

/**
 * Provide informations on the context for which the content of a cache should be calculated.
 *
 */
public class CacheContexteProvider implements ContexteProvider {
    /*
     * (non-Javadoc)
     *
     * @see com.selneren.cache.ContexteProvider#getName()
     */
    @Override
    public String getName() {
        // Always returns the same empty name, whatever the context.
        return "";
    }
}
