package com.jaldavex.jtf.core;

import com.calrafen.core.config.MessageHelper;
import com.calrafen.core.config.PropertyHelper;
import com.calrafen.extension.ExtensionHelper;
import com.jaldavex.jtf.exception.ErreurApplicative;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Le gestionnaire des processus d'une requête de {@link SG}. Chaque processus est déclaré dans les
 * propriétés de son extension : processus.&lt;PROC&gt;.classe, sa classe (fille de
 * {@link ProcessusBean}, avec un constructeur qui prend l'{@link InfoBean}), et
 * processus.&lt;PROC&gt;.jsp, le répertoire des JSP de ses écrans logiques (&lt;écran en
 * minuscules&gt;.jsp).
 */
public class GestionnaireProcessus {

    public static final String PREFIXE_PROPRIETE = "processus.";

    private final HttpServletRequest requete;

    private final SessionUtilisateur sessionUtilisateur;

    public GestionnaireProcessus(final HttpServletRequest requete) {
        this.requete = requete;
        sessionUtilisateur = new SessionUtilisateur(requete);
    }

    /**
     * @return la requête servie, dont les en-têtes
     */
    public HttpServletRequest getRequete() {
        return requete;
    }

    public SessionUtilisateur getSessionUtilisateur() {
        return sessionUtilisateur;
    }

    /**
     * @return le processus que nomment l'extension et le processus de l'InfoBean, sur cet InfoBean
     * @throws ErreurApplicative quand l'extension ne déclare pas ce processus
     * @throws ReflectiveOperationException quand sa classe ne peut être créée
     */
    public ProcessusBean creerProcessus(final InfoBean infoBean) throws ErreurApplicative, ReflectiveOperationException {
        final String classe = PropertyHelper.getProperty(infoBean.getNomExtension(), PREFIXE_PROPRIETE + infoBean.getNomProcessus() + ".classe");
        if (StringUtils.isBlank(classe)) {
            throw new ErreurApplicative(String.format(MessageHelper.getCoreMessage("SG.ERREUR.PROCESSUS_INCONNU"), infoBean.getNomProcessus()));
        }
        final ProcessusBean processus = Class.forName(classe.trim()).asSubclass(ProcessusBean.class).getConstructor(InfoBean.class).newInstance(infoBean);
        processus.setGp(this);
        return processus;
    }

    /**
     * @return la JSP de l'écran logique de l'InfoBean, dans l'extension du processus
     */
    public String getJsp(final InfoBean infoBean) {
        final String repertoire = PropertyHelper.getProperty(infoBean.getNomExtension(), PREFIXE_PROPRIETE + infoBean.getNomProcessus() + ".jsp");
        return ExtensionHelper.getTemplateExtension(infoBean.getNomExtension(), StringUtils.removeEnd(repertoire, "/") + "/" + infoBean.getEcranLogique().toLowerCase() + ".jsp", true);
    }
}
