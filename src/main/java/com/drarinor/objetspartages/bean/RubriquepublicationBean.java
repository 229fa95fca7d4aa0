package com.drarinor.objetspartages.bean;

/**
 * Une rubrique de publication d'une fiche (table RUBRIQUEPUBLICATION) : la fiche d'origine (type,
 * code, langue) et la rubrique où elle est aussi publiée. Sa clé est son idRubriquepublication.
 */
public class RubriquepublicationBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String typeFicheOrig;

    private String codeFicheOrig;

    private String langueFicheOrig;

    private String rubriqueDest;

    public Long getIdRubriquepublication() {
        return getId();
    }

    public void setIdRubriquepublication(final Long idRubriquepublication) {
        setId(idRubriquepublication);
    }

    public String getTypeFicheOrig() {
        return typeFicheOrig;
    }

    public void setTypeFicheOrig(final String typeFicheOrig) {
        this.typeFicheOrig = typeFicheOrig;
    }

    public String getCodeFicheOrig() {
        return codeFicheOrig;
    }

    public void setCodeFicheOrig(final String codeFicheOrig) {
        this.codeFicheOrig = codeFicheOrig;
    }

    public String getLangueFicheOrig() {
        return langueFicheOrig;
    }

    public void setLangueFicheOrig(final String langueFicheOrig) {
        this.langueFicheOrig = langueFicheOrig;
    }

    public String getRubriqueDest() {
        return rubriqueDest;
    }

    public void setRubriqueDest(final String rubriqueDest) {
        this.rubriqueDest = rubriqueDest;
    }
}
