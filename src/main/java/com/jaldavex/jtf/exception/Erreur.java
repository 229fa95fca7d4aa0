package com.jaldavex.jtf.exception;

/**
 * <p>
 * <b>Titre :</b> Exceptions<br>
 * </p>
 * <p>
 * Gestion centralisée des exceptions rencontrées. Classe mère pour la gestion des
 * erreurs.
 * </p>
 */
public class Erreur extends JsbException {

    private static final long serialVersionUID = 8492813180971656217L;

    public Erreur(int numero, String message) {
        super(numero, message);
    }

    public Erreur(String message, Throwable cause) {
        super(message, cause);
    }

    public Erreur(int numero, String message, Throwable cause) {
        super(numero, message, cause);
    }

    public Erreur(String message) {
        super(message);
    }

}
