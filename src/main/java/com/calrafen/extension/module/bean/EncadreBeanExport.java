package com.calrafen.extension.module.bean;

import com.drarinor.objetspartages.bean.EncadreBean;

/**
 * Un encadré exporté, sous son code.
 */
public class EncadreBeanExport extends AbstractBeanExport<EncadreBean> {

    private static final long serialVersionUID = 1L;
}
