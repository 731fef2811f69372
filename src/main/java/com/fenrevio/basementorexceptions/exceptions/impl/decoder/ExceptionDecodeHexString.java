/*
 * Checked exception for bad hexadecimal text; every constructor forwards unchanged to
 * ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.decoder;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Text that is not a valid hexadecimal string.
 */
public class ExceptionDecodeHexString extends ExceptionBase {

    /**
     * code selects the bundle text, and args are substituted into it.
     */
    public ExceptionDecodeHexString(String code, Object... args) {
        super(code, args);
    }

    public ExceptionDecodeHexString(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * With empty args the message argument becomes String.valueOf(cause), "null" for a null cause.
     */
    public ExceptionDecodeHexString(Throwable cause, Object... args) {
        super(cause, args);
    }
}
