package com.drarinor.multisites;

import java.util.Date;
import java.util.Set;

/**
 * Les réglages d'un site : ses noms d'hôte et ports, son mode SSL, sa rubrique, la réécriture des
 * urls de ses rubriques, et ses propriétés complémentaires (les valeurs des propriétés de son
 * template).
 */
public interface InfosSite {

    long getIdInfosSite();

    /**
     * @return le code du site
     */
    String getAlias();

    String getIntitule();

    /**
     * @return le nom d'hôte http du site
     */
    String getHttpHostname();

    /**
     * @return le nom d'hôte https, null quand c'est celui du http
     */
    String getHttpsHostname();

    /**
     * @return le port http, -1 pour le port par défaut
     */
    int getHttpPort();

    /**
     * @return le port https, -1 pour le port par défaut
     */
    int getHttpsPort();

    /**
     * @return 0 : pas de https ; 1 : https pour les actions {@link #getHttpsActions()} ; 2 : https pour
     * tout le site sauf les actions {@link #getHttpActions()}
     */
    int getSslMode();

    /**
     * @return 1 quand le back office passe en https, 0 sinon
     */
    int getBoSslMode();

    /**
     * @return les actions servies en http quand tout le site est en https
     */
    Set<Integer> getHttpActions();

    /**
     * @return les actions servies en https quand le https est contextuel
     */
    Set<Integer> getHttpsActions();

    /**
     * @return le code de la rubrique du site, vide pour toutes les rubriques
     */
    String getCodeRubrique();

    /**
     * @return 0 : l'url d'une rubrique est son seul intitulé ; sinon les intitulés de ses ascendants
     * entre les niveaux min et max
     */
    int getModeReecritureRubrique();

    int getNiveauMinReecritureRubrique();

    int getNiveauMaxReecritureRubrique();

    String getCodeTemplate();

    /**
     * @return la valeur de la propriété complémentaire, ou null
     */
    Object getProprieteComplementaire(String nom);

    /**
     * @return la valeur de la propriété complémentaire en texte, null ou vide quand elle n'est pas
     * renseignée
     */
    String getProprieteComplementaireString(String nom);

    String getCodeCreateur();

    Date getDateCreation();
}
