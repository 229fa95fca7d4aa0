/*
 * Registration DAO base declaring per-model operations: all registrations of a model, those in a
 * given state, and bulk deletion by model id.
 */
package com.ixtevo.registration.dao;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.jaldavex.jtf.datasource.exceptions.DataSourceException;
import com.ixtevo.registration.bean.Registration;
import com.ixtevo.registration.bean.RegistrationState;

import java.util.List;

public abstract class RegistrationDao extends AbstractCommonDAO<Registration> {

    public abstract List<Registration> getByModel(Long id) throws DataSourceException;

    public abstract List<Registration> getByModelAndState(Long id, RegistrationState state) throws DataSourceException;

    /**
     * Unlike the two queries, this declares no checked exception.
     */
    public abstract void deleteByModelId(Long id);

}
