package com.jaldavex.jtf.core;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * La session de l'utilisateur qui fait la requête. Ses informations sont les attributs de la session
 * HTTP : "CODE" (le code de l'utilisateur connecté) et "AUTORISATIONS" (ses autorisations) après
 * l'identification.
 */
public class SessionUtilisateur {

    private final HttpServletRequest requete;

    private final Map<String, Object> infos = new AbstractMap<String, Object>() {

        @Override
        public Object get(final Object cle) {
            final HttpSession session = requete.getSession(false);
            return session == null || !(cle instanceof String) ? null : session.getAttribute((String) cle);
        }

        @Override
        public Object put(final String cle, final Object valeur) {
            final Object avant = get(cle);
            requete.getSession().setAttribute(cle, valeur);
            return avant;
        }

        @Override
        public Object remove(final Object cle) {
            final Object avant = get(cle);
            if (avant != null) {
                requete.getSession().removeAttribute((String) cle);
            }
            return avant;
        }

        @Override
        public Set<Entry<String, Object>> entrySet() {
            final Map<String, Object> attributs = new LinkedHashMap<>();
            final HttpSession session = requete.getSession(false);
            if (session != null) {
                for (final Enumeration<String> noms = session.getAttributeNames(); noms.hasMoreElements();) {
                    final String nom = noms.nextElement();
                    attributs.put(nom, session.getAttribute(nom));
                }
            }
            return Collections.unmodifiableMap(attributs).entrySet();
        }
    };

    public SessionUtilisateur(final HttpServletRequest requete) {
        this.requete = requete;
    }

    /**
     * @return les informations de la session, lues et écrites dans ses attributs ; vide tant que la
     * requête n'a pas de session (une écriture la crée)
     */
    public Map<String, Object> getInfos() {
        return infos;
    }

    /**
     * Termine la session et ses informations.
     */
    public void fermer() {
        final HttpSession session = requete.getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }
}
