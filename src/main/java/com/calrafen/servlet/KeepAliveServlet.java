/*
 * Servlet whose GET handler does nothing, so each GET gets an empty body with the container's
 * default status. Other HTTP methods keep HttpServlet's default handling.
 */
package com.calrafen.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet sans traitement : les requêtes GET reçoivent une réponse vide
 *
 */
public class KeepAliveServlet extends HttpServlet {

   private static final long serialVersionUID = 6326054464282713458L;

   @Override
   protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
   }

}
