/*
 * Persistence bean linking a card id to a meta id, held as nullable Long fields with plain
 * accessors.
 */
package com.ixtevo.layout.meta.bean;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

public class CardMetaBean extends AbstractPersistenceBean {

    private Long idCard;
    private Long idMeta;

    public Long getIdCard() {
        return idCard;
    }

    public void setIdCard(Long idCard) {
        this.idCard = idCard;
    }

    public Long getIdMeta() {
        return idMeta;
    }

    public void setIdMeta(Long idMeta) {
        this.idMeta = idMeta;
    }
}
