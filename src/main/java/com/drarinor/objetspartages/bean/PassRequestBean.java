package com.drarinor.objetspartages.bean;

import java.util.Date;
import java.util.UUID;

/**
 * Une demande de changement de mot de passe (table CHANGEMENTMOTPASSE) : le code de l'utilisateur,
 * son email, l'identifiant de la demande et sa date.
 */
public class PassRequestBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String email;

    private UUID requestId;

    private Date dateDemande;

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public void setRequestId(final UUID requestId) {
        this.requestId = requestId;
    }

    public Date getDateDemande() {
        return dateDemande;
    }

    public void setDateDemande(final Date dateDemande) {
        this.dateDemande = dateDemande;
    }
}
