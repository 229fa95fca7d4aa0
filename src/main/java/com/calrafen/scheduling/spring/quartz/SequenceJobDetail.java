package com.calrafen.scheduling.spring.quartz;

import org.quartz.impl.JobDetailImpl;

/**
 * Détail d'un script d'une séquence planifiée : un JobDetail de Quartz qui garde, comme ceux de
 * Quartz 1, le nom et le groupe de sa clé (getName, getGroup).
 */
public class SequenceJobDetail extends JobDetailImpl {

   private static final long serialVersionUID = -2870431164539021745L;

}
