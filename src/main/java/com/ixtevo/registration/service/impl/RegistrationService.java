/*
 * Thin service over RegistrationDao: each method forwards its argument to one DAO call and returns
 * that call's result or exception unchanged, adding no caching, validation or transaction handling
 * of its own. The DAO must be set through the setter before any other method runs, or the first
 * call fails with a NullPointerException.
 */
package com.ixtevo.registration.service.impl;

import com.jaldavex.jtf.datasource.exceptions.AddToDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.jaldavex.jtf.datasource.exceptions.DeleteFromDataSourceException;
import com.jaldavex.jtf.datasource.exceptions.UpdateToDataSourceException;
import com.ixtevo.registration.bean.Registration;
import com.ixtevo.registration.bean.RegistrationState;
import com.ixtevo.registration.dao.RegistrationDao;

import java.util.Collection;

public class RegistrationService { // NOSONAR
    /**
     * Bean name under which this service is looked up in the application context.
     */
    public static final String ID_BEAN = "registrationService";

    /**
     * Set only by the setter; stays null until that injection happens.
     */
    private RegistrationDao registrationDao;

    public void setRegistrationDao(RegistrationDao registrationDao) {
        this.registrationDao = registrationDao;
    }

    public Registration get(Long id) {
        return registrationDao.getById(id);
    }

    public Registration create(Registration registration) throws AddToDataSourceException {
        return registrationDao.add(registration);
    }

    public Registration update(Registration registration) throws UpdateToDataSourceException {
        return registrationDao.update(registration);
    }

    public void deleteById(Long id) throws DeleteFromDataSourceException {
        registrationDao.delete(id);
    }

    public Collection<Registration> getRegistrationsByModel(Long idModel) throws DataSourceException {
        return registrationDao.getByModel(idModel);
    }

    public Collection<Registration> getRegistrationsByModelAndState(Long idModel, RegistrationState state)
        throws DataSourceException {
        return registrationDao.getByModelAndState(idModel, state);
    }

    /**
     * Unlike the other methods, this one declares no checked DataSourceException.
     */
    public void deleteByModelId(Long modelId){
        registrationDao.deleteByModelId(modelId);
    }
}
