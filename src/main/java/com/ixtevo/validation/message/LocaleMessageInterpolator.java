package com.ixtevo.validation.message;

import java.util.Locale;

import javax.validation.MessageInterpolator;

import org.hibernate.validator.messageinterpolation.ResourceBundleMessageInterpolator;
import org.hibernate.validator.spi.resourceloading.ResourceBundleLocator;

/**
 *
 * Specific message interpolator that allow to specify a default locale.<br/>
 * When no locale is given, messages are interpolated in the default locale given at construction;
 * otherwise the specified locale is used.
 *
 */
public class LocaleMessageInterpolator extends ResourceBundleMessageInterpolator {

    /**
     * Fixed at construction. Used only by the call that carries no locale.
     */
    private final Locale defaultLocale;

    /**
     * Creates a new <code>LocaleMessageInterpolator</code>.
     *
     * @param defaultLocale         the locale used when none is specified
     * @param userResourceBundleLocator user defined {@code ResourceBundleLocator} implementation used for the message interpolation
     */
    public LocaleMessageInterpolator(Locale defaultLocale, ResourceBundleLocator userResourceBundleLocator) {
        super(userResourceBundleLocator);
        this.defaultLocale = defaultLocale;
    }

    /**
     * Same as the other constructor, but keeps the parent's own resource bundle locator.
     */
    public LocaleMessageInterpolator(Locale defaultLocale) {
        super();
        this.defaultLocale = defaultLocale;
    }


    /**
     * Sends the locale-less call to the three-argument version with defaultLocale, so the locale
     * chosen for this instance applies.
     */
    @Override
    public String interpolate(String messageTemplate, Context context) {
        return super.interpolate(messageTemplate, context, defaultLocale);
    }

    /**
     * An explicit locale always wins here, and defaultLocale is not consulted.
     */
    @Override
    public String interpolate(String messageTemplate, MessageInterpolator.Context context, Locale locale) {
        return super.interpolate(messageTemplate, context, locale);
    }
}
