package com.ixtevo.registration.exception;

/**
 * Erreur d'une inscription, avec l'extension où elle s'est produite quand elle est connue.
 */
public class RegistrationException extends Exception {

    private static final long serialVersionUID = -6118420573941874315L;

    private final String extensionId;

    public RegistrationException(String message) {
        this(message, (String) null);
    }

    public RegistrationException(String message, String extensionId) {
        super(message);
        this.extensionId = extensionId;
    }

    public RegistrationException(String message, Throwable cause) {
        this(message, null, cause);
    }

    public RegistrationException(String message, String extensionId, Throwable cause) {
        super(message, cause);
        this.extensionId = extensionId;
    }

    /**
     * @return l'id de l'extension en cause, ou null
     */
    public String getExtensionId() {
        return extensionId;
    }
}
