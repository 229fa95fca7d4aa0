package com.jaldavex.jtf.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Les données d'un écran : l'extension, le processus et l'action demandés, l'écran à afficher ou
 * l'url vers laquelle rediriger, les valeurs par nom et les messages d'erreur.
 */
public class InfoBean {

    private final Map<String, Object> valeurs = new HashMap<>();

    private final List<String> messagesErreur = new ArrayList<>();

    private String nomExtension;

    private String nomProcessus;

    private String actionUtilisateur;

    private String ecranLogique;

    private String ecranRedirection;

    /**
     * @return la valeur de ce nom, ou null
     */
    public Object get(final String nom) {
        return valeurs.get(nom);
    }

    /**
     * @return la valeur de ce nom en texte, ou null
     */
    public String getString(final String nom) {
        final Object valeur = valeurs.get(nom);
        return valeur == null ? null : valeur.toString();
    }

    public void set(final String nom, final Object valeur) {
        valeurs.put(nom, valeur);
    }

    /**
     * @return l'extension du processus
     */
    public String getNomExtension() {
        return nomExtension;
    }

    public void setNomExtension(final String nomExtension) {
        this.nomExtension = nomExtension;
    }

    public String getNomProcessus() {
        return nomProcessus;
    }

    public void setNomProcessus(final String nomProcessus) {
        this.nomProcessus = nomProcessus;
    }

    public String getActionUtilisateur() {
        return actionUtilisateur;
    }

    public void setActionUtilisateur(final String actionUtilisateur) {
        this.actionUtilisateur = actionUtilisateur;
    }

    public String getEcranLogique() {
        return ecranLogique;
    }

    public void setEcranLogique(final String ecranLogique) {
        this.ecranLogique = ecranLogique;
    }

    public String getEcranRedirection() {
        return ecranRedirection;
    }

    /**
     * @param ecranRedirection l'url vers laquelle rediriger au lieu d'afficher un écran
     */
    public void setEcranRedirection(final String ecranRedirection) {
        this.ecranRedirection = ecranRedirection;
    }

    public void addMessageErreur(final String message) {
        messagesErreur.add(message);
    }

    public List<String> getMessagesErreur() {
        return messagesErreur;
    }
}
