/*
 * Checked exception built only around a cause, whose toString becomes its message.
 */
package com.calrafen.scheduling.monitoring.exception;

public class BatchMonitoringException extends Exception {

   private static final long serialVersionUID = 1L;

   public BatchMonitoringException(final Throwable cause) {
      super(cause);
   }

}
