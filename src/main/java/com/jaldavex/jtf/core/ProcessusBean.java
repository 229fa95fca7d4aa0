package com.jaldavex.jtf.core;

/**
 * Un processus du moteur {@link SG} : il traite l'action de l'utilisateur sur les données de son
 * {@link InfoBean}, puis y donne l'écran logique à afficher ou l'url vers laquelle rediriger. SG le
 * crée pour chaque requête avec son gestionnaire ({@link #getGp()}).
 */
public abstract class ProcessusBean {

    /** L'état d'un processus qui attend la suite de l'utilisateur. */
    public static final int EN_COURS = 1;

    /** L'état d'un processus terminé. */
    public static final int FIN = 2;

    protected InfoBean infoBean;

    protected int etat = EN_COURS;

    /** L'écran logique courant du processus. */
    protected String ecranLogique;

    /** L'action demandée par l'utilisateur. */
    protected String action;

    private GestionnaireProcessus gp;

    protected ProcessusBean(final InfoBean infoBean) {
        this.infoBean = infoBean;
    }

    /**
     * @return le gestionnaire de la requête : la session de l'utilisateur
     */
    public GestionnaireProcessus getGp() {
        return gp;
    }

    public void setGp(final GestionnaireProcessus gp) {
        this.gp = gp;
    }

    /**
     * Traite l'action de l'utilisateur.
     *
     * @return vrai quand le processus est terminé
     * @throws Exception une erreur, montrée à l'utilisateur
     */
    protected abstract boolean traiterAction() throws Exception;
}
