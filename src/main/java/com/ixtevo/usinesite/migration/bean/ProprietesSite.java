package com.ixtevo.usinesite.migration.bean;

import java.util.HashMap;

/**
 * Les propriétés complémentaires d'un site (les valeurs des propriétés de son template), par nom.
 */
public class ProprietesSite extends HashMap<String, Object> {

    private static final long serialVersionUID = -2473615080931142217L;
}
