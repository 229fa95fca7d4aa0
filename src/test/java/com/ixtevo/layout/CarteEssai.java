/*
 * Test card with a text saved to the database and a media id read by content handlers; an instance
 * initializer gives it front and back-office JSP views. Its Illisible subclass throws from
 * getTexte, so any JSON writing that goes through that getter fails.
 */
package com.ixtevo.layout;

import com.drarinor.utils.json.Views;
import com.fasterxml.jackson.annotation.JsonView;
import com.ixtevo.layout.annotations.MediaContent;
import com.ixtevo.layout.card.bean.CardBean;

/**
 * Une card d'essai : un texte enregistré en base et un média.
 */
public class CarteEssai extends CardBean {

    public static final String VUE = "/WEB-INF/jsp/essai/carte.jsp";

    public static final String VUE_BO = "/adminsite/essai/carte.jsp";

    {
        // Set in an instance initializer, so every instance, Illisible included, gets both views
        // without a constructor.
        view = VUE;
        viewBo = VUE_BO;
    }

    /**
     * DaoView marks this field as part of the JSON the card DAO stores.
     */
    @JsonView(Views.DaoView.class)
    private String texte;

    /**
     * Marked so that handlers for MediaContent find it through reflection.
     */
    @MediaContent
    private Long media;

    public String getTexte() {
        return texte;
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }

    public Long getMedia() {
        return media;
    }

    public void setMedia(Long media) {
        this.media = media;
    }

    /** Une card qui ne s'écrit pas en JSON. */
    public static class Illisible extends CarteEssai {

        @Override
        public String getTexte() {
            // Makes any JSON serialization through this getter fail.
            throw new IllegalStateException("illisible");
        }
    }
}
