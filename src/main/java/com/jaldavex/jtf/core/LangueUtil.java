package com.jaldavex.jtf.core;

import com.calrafen.core.config.Langue;
import com.calrafen.core.config.LangueConfig;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Correspondance entre les locales et les codes langue de l'application ("0", "1", ...), d'après les
 * langues du bean langueConfig. La langue 0 est la langue par défaut.
 */
public final class LangueUtil {

    private static LangueConfig configurationHorsContexte;

    private LangueUtil() {
    }

    private static Map<Integer, Langue> getLangues() {
        LangueConfig config = ApplicationContextManager.getCoreContextBean(LangueConfig.ID_BEAN, LangueConfig.class);
        if (config == null) {
            synchronized (LangueUtil.class) {
                if (configurationHorsContexte == null) {
                    configurationHorsContexte = new LangueConfig();
                    configurationHorsContexte.init();
                }
                config = configurationHorsContexte;
            }
        }
        return config.getLangues();
    }

    /**
     * @return la locale de la langue par défaut (la plus petite indice configurée), le français sans
     * configuration
     */
    public static Locale getDefaultLocale() {
        Langue premiere = null;
        for (final Langue langue : getLangues().values()) {
            if (premiere == null || langue.getIndice() < premiere.getIndice()) {
                premiere = langue;
            }
        }
        return premiere == null ? Locale.FRANCE : premiere.getLocale();
    }

    /**
     * @return l'indice de la langue de cette locale : la même locale, sinon la même langue, sinon 0
     */
    public static int getIndiceLocale(final Locale locale) {
        if (locale == null) {
            return 0;
        }
        for (final Langue langue : getLangues().values()) {
            if (langue.getLocale().equals(locale)) {
                return langue.getIndice();
            }
        }
        for (final Langue langue : getLangues().values()) {
            if (langue.getLocale().getLanguage().equals(locale.getLanguage())) {
                return langue.getIndice();
            }
        }
        return 0;
    }

    /**
     * @return le code langue des données pour cette locale
     */
    public static String getLangueLocale(final Locale locale) {
        return String.valueOf(getIndiceLocale(locale));
    }

    /**
     * @param langue un code langue ("0", "1", ...)
     * @return la locale de cette langue, la locale par défaut pour un code inconnu
     */
    public static Locale getLocale(final String langue) {
        if (StringUtils.isNumeric(langue) && StringUtils.isNotEmpty(langue)) {
            final Langue trouvee = getLangues().get(Integer.valueOf(langue));
            if (trouvee != null) {
                return trouvee.getLocale();
            }
        }
        return getDefaultLocale();
    }
}
