/*
 * Persistence bean pairing a layout id with a meta id, held as nullable Long values with plain
 * accessors and no validation.
 */
package com.ixtevo.layout.meta.bean;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

public class LayoutMetaBean extends AbstractPersistenceBean {

    private Long idLayout;
    private Long idMeta;

    public Long getIdLayout() {
        return idLayout;
    }

    public void setIdLayout(Long idLayout) {
        this.idLayout = idLayout;
    }

    public Long getIdMeta() {
        return idMeta;
    }

    public void setIdMeta(Long idMeta) {
        this.idMeta = idMeta;
    }
}
