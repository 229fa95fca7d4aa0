/*
 * Checks each exported publication heading, keyed by its id, against the local DAO. Every id that
 * already exists here is mapped to the new value "0".
 */
package com.ixtevo.usinesite.reference.impl;

import com.drarinor.objetspartages.dao.impl.RubriquepublicationDAO;
import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Les références aux rubriques de publication exportées, sous leur id : celles qui existent déjà ici
 * prendront un nouvel id ("0").
 */
public class RubriquePublicationServiceBeanReference implements ServiceBeanReference {

    /**
     * The DAO is fetched from the core context when the object is built, so that context must
     * already be started.
     */
    private final RubriquepublicationDAO rubriquepublicationDao = ApplicationContextManager.getCoreContextBean("rubriquepublicationDao", RubriquepublicationDAO.class);

    @Override
    public Collection<BeanReference> check(final Map<String, ? extends Serializable> beansOrig, final ReferenceProcessor processor) throws ErreurReferenceException {
        final Collection<BeanReference> beansReferences = new ArrayList<>();
        final BeanReference beanRef = new BeanReference();
        // Each key is parsed as a Long. A non-numeric key throws a NumberFormatException, which
        // the catch below turns into an ErreurReferenceException.
        for (final String idRubriquepublication : beansOrig.keySet()) {
            try {
                if (rubriquepublicationDao.getById(Long.valueOf(idRubriquepublication)) != null) {
                    // For example, with keys "12" and "40" where only 12 exists here, the map
                    // becomes {"12":"0"}.
                    beanRef.addNewValueByOldValue(idRubriquepublication, "0");
                }
            } catch (final Exception e) {
                throw new ErreurReferenceException("Erreurs lors de la récupération des rubriques de publication", e);
            }
        }
        // A single BeanReference is always returned. It has no search strings, and its map is
        // empty when no heading matches.
        beansReferences.add(beanRef);
        return beansReferences;
    }
}
