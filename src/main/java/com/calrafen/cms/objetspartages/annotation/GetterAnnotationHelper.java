package com.calrafen.cms.objetspartages.annotation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Lit les {@link GetterAnnotation} des méthodes publiques d'un objet.
 */
public final class GetterAnnotationHelper {

    private GetterAnnotationHelper() {
    }

    /**
     * @return les getters de l'objet qui rendent un texte de la toolbox (isToolbox)
     */
    public static List<Method> getMethodToolbox(final Object objet) {
        return getMethodes(objet, true);
    }

    /**
     * @return les getters de l'objet qui rendent l'id d'un média (isIdMedia)
     */
    public static List<Method> getMethodIdMedia(final Object objet) {
        return getMethodes(objet, false);
    }

    private static List<Method> getMethodes(final Object objet, final boolean toolbox) {
        final List<Method> methodes = new ArrayList<>();
        for (final Method methode : objet.getClass().getMethods()) {
            final GetterAnnotation annotation = methode.getAnnotation(GetterAnnotation.class);
            if (annotation != null && (toolbox ? annotation.isToolbox() : annotation.isIdMedia())) {
                methodes.add(methode);
            }
        }
        return methodes;
    }
}
