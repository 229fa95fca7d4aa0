package com.calrafen.extension.module;

/**
 * Un module d'une extension : un bean de son contexte, trouvé sous son id.
 */
public interface IModule {

    int ETAT_NON_ACTIF = 0;

    int ETAT_ACTIF = 1;

    String getId();

    void setId(String id);

    /**
     * @return l'id de l'extension qui déclare le module
     */
    String getIdExtension();

    void setIdExtension(String idExtension);

    String getLibelle();

    int getEtat();

    int getType();
}
