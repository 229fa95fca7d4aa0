/*
 * Checked application error for failed login; the numbered constructor turns its text into "[n] :
 * message", while the others keep it as given.
 */
package com.jaldavex.jtf.exception;

/**
 * Classe d'erreur liées au login
 */
public class ErreurUtilisateurNonAuthentifie extends ErreurApplicative {

    private static final long serialVersionUID = -8733054795635513529L;

    public ErreurUtilisateurNonAuthentifie(int erreur, String mes) {
        super(erreur, mes);
    }

    public ErreurUtilisateurNonAuthentifie(String mes) {
        super(mes);
    }

    public ErreurUtilisateurNonAuthentifie() {
        // The no-argument form sets an empty message.
        super("");
    }
}
