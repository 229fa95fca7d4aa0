/*
 * Contract for a source of a full thread dump as text.
 */
package com.calrafen.support;

public interface ThreadMonitor {

	String getFullThreadDump ();
}
