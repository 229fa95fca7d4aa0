/*
 * CKEditor object configuration type for toolbars, adding nothing to its parent.
 */
package com.ixtevo.toolbox.config;

public class CkeditorToolbarConfiguration extends AbstractCkeditorObjectConfiguration {

}
