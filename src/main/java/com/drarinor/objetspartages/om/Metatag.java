package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.dao.impl.MetatagDAO;

/**
 * Objet métier des métadonnées d'une fiche (table METATAG), remplacé par {@link MetatagBean} et le
 * service "serviceMetatag".
 */
@Deprecated
public class Metatag extends AbstractOm<MetatagBean, MetatagDAO> {
}
