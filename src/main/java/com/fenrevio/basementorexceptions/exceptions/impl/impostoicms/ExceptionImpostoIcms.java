/*
 * Checked exception of the ICMS computation; each constructor forwards unchanged to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.impostoicms;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure computing the ICMS tax.
 */
public class ExceptionImpostoIcms extends ExceptionBase {

    /**
     * The formatted message is built from code and args when read.
     */
    public ExceptionImpostoIcms(String code, Object... args) {
        super(code, args);
    }

    public ExceptionImpostoIcms(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * Gets the generic code E.TSK.000001 when no code is given.
     */
    public ExceptionImpostoIcms(Throwable cause, Object... args) {
        super(cause, args);
    }
}
