/*
 * Checked exception with nothing of its own; the message comes from ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.ctf;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure of the CTF fuel-card integration.
 */
public class ExceptionCTF extends ExceptionBase {

    /**
     * args fill the placeholders of the bundle's text for code.
     */
    public ExceptionCTF(String code, Object... args) {
        super(code, args);
    }

    public ExceptionCTF(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * Built from the cause alone, it carries the generic failure code.
     */
    public ExceptionCTF(Throwable cause, Object... args) {
        super(cause, args);
    }
}
