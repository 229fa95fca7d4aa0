/*
 * Pairs a long timestamp with string content, both given to the constructor and read back through
 * getters.
 */
package com.drarinor.utils;

public class CacheUrlBean {
  long timestamp = 0;
  String contenu = "";
  
  public CacheUrlBean(long timestamp, String contenu) {
    this.timestamp = timestamp;
    this.contenu = contenu;
  }
  
  public String getContenu() {
    return contenu;
  }
  public long getTimestamp() {
    return timestamp;
  }

}
