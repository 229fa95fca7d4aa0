/*
 * Subtype of ErreurApplicative whose three constructors pass a number with a message, a message
 * with a cause, or a message alone straight to the parent.
 */
package com.ixtevo.registration.exception;

import com.jaldavex.jtf.exception.ErreurApplicative;

public class AdapterException extends ErreurApplicative
{

    public AdapterException(final int num, final String mes) {
        super(num, mes);
    }

    public AdapterException(final String mes, final Throwable t) {
        super(mes, t);
    }

    public AdapterException(final String mes) {
        super(mes);
    }
}
