/*
 * Defines a content handler for MediaContent fields and drives it through the ContentHandler
 * interface: prepareContent, then handleContent with a code. The handler copies each annotated
 * field of each card into datas under "cardName.fieldName" and returns the code it was given. In
 * CarteEssai only media is annotated, so datas ends with the single entry "carte.media" = 7.
 */
package com.ixtevo.layout.content;

import static org.junit.Assert.assertEquals;

import com.drarinor.objetspartages.om.FicheUniv;
import com.ixtevo.layout.CarteEssai;
import com.ixtevo.layout.annotations.MediaContent;
import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.content.impl.AbstractContentHandler;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Un gestionnaire de contenu des champs {@link MediaContent} des cards que lui passe son appelant.
 */
public class ContentHandlerTest {

    /** Dépose dans les données, sous « nom de la card.champ », la valeur de chaque champ média. */
    public static class GestionnaireMedias extends AbstractContentHandler<MediaContent> {

        @Override
        protected int handleModel(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas, int chainReturnCode) {
            for (final Map.Entry<String, CardBean> card : inputedModel.entrySet()) {
                // getAnnotatedFields comes from AbstractContentHandler and gives the card's fields
                // carrying the annotation named by the type parameter.
                for (final Field champ : getAnnotatedFields(card.getValue())) {
                    // The fields are private, so reflective reads need setAccessible first.
                    champ.setAccessible(true);
                    try {
                        datas.put(card.getKey() + "." + champ.getName(), champ.get(card.getValue()));
                    } catch (final IllegalAccessException e) {
                        // The checked exception is rethrown unchecked, since handleModel declares
                        // none.
                        throw new IllegalStateException(e);
                    }
                }
            }
            // Returns the incoming code unchanged, so the handler changes nothing in the chain's
            // outcome.
            return chainReturnCode;
        }
    }

    @Test
    public void lesChampsMediasDesCardsRemplissentLesDonnees() {
        final CarteEssai carte = new CarteEssai();
        carte.setTexte("texte");
        carte.setMedia(7L);
        final Map<String, CardBean> cards = Collections.<String, CardBean>singletonMap("carte", carte);
        final Map<String, Object> datas = new HashMap<>();
        final ContentHandler gestionnaire = new GestionnaireMedias();
        // datas ends with a single entry, so prepareContent leaves nothing in it for this handler.
        gestionnaire.prepareContent(cards, null, datas);
        // The 3 passed in comes back, as handleModel returns it unchanged.
        assertEquals(3, gestionnaire.handleContent(cards, null, datas, 3));
        assertEquals(Collections.<String, Object>singletonMap("carte.media", 7L), datas);
    }
}
