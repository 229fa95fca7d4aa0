/*
 * Model DAO base adding a lookup of all models that share a model descriptor id.
 */
package com.ixtevo.registration.dao;

import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractCommonDAO;
import com.ixtevo.registration.bean.Model;

import java.util.List;

public abstract class ModelDao extends AbstractCommonDAO<Model> {

    public abstract List<Model> getModelByDescriptorID(String id);
}
