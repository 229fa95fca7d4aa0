/*
 * Adds a section's label to the tag data map at runtime, looking it up through InfosRubriquesUtils
 * from the section code already in the map.
 */
package com.ixtevo.toolbox.provider.impl.link;

import com.ixtevo.toolbox.bean.TagValue;
import com.ixtevo.toolbox.provider.impl.AbstractTagDataProvider;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;

import java.util.Map;

public class KLinkSectionDataProvider extends AbstractTagDataProvider {

    @Override
    public void populateData(Map<String, String> datas, TagValue tagValue) {
        // The section code must already be in datas under CODE_RUBRIQUE; the result is written
        // back into the same map, overwriting any earlier label.
        String intitule = InfosRubriquesUtils.getIntitule(datas.get("CODE_RUBRIQUE"));
        datas.put("LIBELLE_CODE_RUBRIQUE", intitule);
    }
}
