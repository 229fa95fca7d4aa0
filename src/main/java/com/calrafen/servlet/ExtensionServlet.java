package com.calrafen.servlet;

import javax.servlet.http.HttpServlet;

/**
 * Exposition d'un servlet avec présence/absence de l'extension
 * 
 */
public class ExtensionServlet extends HttpServlet {

   private static final long serialVersionUID = 1L;

   /**
    * Always true here; subclasses can override it to report the extension as absent.
    */
   public boolean isActive() {
      return Boolean.TRUE;
   }

}
