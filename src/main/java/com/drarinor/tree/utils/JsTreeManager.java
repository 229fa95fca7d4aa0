/*
 * Resolves the tree-management bean for an object type by looking up that id across every
 * application context.
 */
package com.drarinor.tree.utils;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.drarinor.tree.processus.GestionJsTree;

public class JsTreeManager {

    public final static String ID_BEAN = "jsTreeManager";

    public static GestionJsTree<?> getGestionJsTree( String idTypeObjet ) {
        return ApplicationContextManager.getEveryContextBean( idTypeObjet );
    }
}
