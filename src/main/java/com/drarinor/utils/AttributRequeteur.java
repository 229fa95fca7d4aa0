/*
 * Holds an attribute name, one of its values and two flags, requetable and triable, read either as
 * booleans or as the strings "1" and "0".
 */
package com.drarinor.utils;

public class AttributRequeteur {
 
  private String nom = ""; // l'attribut
  private String valeur = ""; // un de ses changement de valeur
  private boolean isRequetable = true;
  private boolean isTriable = true; 
  
  /**
   * Leaves name and value as empty strings and both flags true.
   */
  public AttributRequeteur() {
  }
    
  public AttributRequeteur(String _nom, String _valeur, boolean _requetable, boolean _triable) {
    this.nom = _nom;
    this.valeur = _valeur;
    this.isRequetable = _requetable;
    this.isTriable = _triable;
  }
  
  public boolean isRequetable() {
    return isRequetable;
  }
  /**
   * Returns "1" for true and "0" for false, and getTriable encodes its flag the same way.
   */
  public String getRequetable() {
    return isRequetable?"1":"0";
  }
  public String getTriable() {
    return isTriable?"1":"0";
  }
  public void setRequetable(boolean isRequetable) {
    this.isRequetable = isRequetable;
  }

  public boolean isTriable() {
    return isTriable;
  }
  public void setTriable(boolean isTriable) {
    this.isTriable = isTriable;
  }
  public String getNom() {
    return nom;
  }
  public void setNom(String nom) {
    this.nom = nom;
  }
  public String getValeur() {
    return valeur;
  }
  public void setValeur(String valeur) {
    this.valeur = valeur;
  }
      
}
