/*
 * A plain bean holding one user account awaiting moderation: identity fields, the moderation
 * message and state, the creation date, and the registration the account came from. It has no
 * logic beyond its accessors and toString.
 */
package com.ixtevo.userfront.bean;

import java.util.Date;

/**
 * Compte utilisateur en attente de modération : une ligne de USER_MODERATION.
 */
public class UserModerationData {

    private Long id;

    private String email;

    private String login;

    private String firstName;

    private String lastName;

    /**
     * A free text about the moderation, kept apart from the state.
     */
    private String moderationMessage;

    private ModerationState moderationState;

    /**
     * The setter keeps the Date object it is given, and the getter returns that same object.
     */
    private Date creationDate;

    /** L'inscription d'où vient le compte. */
    private Long parentIdRegistration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getModerationMessage() {
        return moderationMessage;
    }

    public void setModerationMessage(String moderationMessage) {
        this.moderationMessage = moderationMessage;
    }

    public ModerationState getModerationState() {
        return moderationState;
    }

    public void setModerationState(ModerationState moderationState) {
        this.moderationState = moderationState;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Long getParentIdRegistration() {
        return parentIdRegistration;
    }

    public void setParentIdRegistration(Long parentIdRegistration) {
        this.parentIdRegistration = parentIdRegistration;
    }

    /**
     * Leaves out the first name, last name and moderation message. Only the identifying fields and
     * the moderation fields are printed.
     */
    @Override
    public String toString() {
        return "UserModerationData [id=" + id + ", login=" + login + ", email=" + email + ", moderationState=" + moderationState
            + ", creationDate=" + creationDate + ", parentIdRegistration=" + parentIdRegistration + "]";
    }
}
