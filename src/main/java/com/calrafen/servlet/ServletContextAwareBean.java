/*
 * Keeps the ServletContext that Spring passes to setServletContext; getServletContext returns null
 * until Spring calls it.
 */
package com.calrafen.servlet;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

public class ServletContextAwareBean implements ServletContextAware {

   private ServletContext servletContext;

   @Override
   public void setServletContext(final ServletContext context) {
      this.servletContext = context;
   }

   public ServletContext getServletContext() {
      return servletContext;
   }

}
