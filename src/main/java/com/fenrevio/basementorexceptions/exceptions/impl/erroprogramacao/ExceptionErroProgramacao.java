/*
 * Unchecked, so callers need no throws clause; getMessage looks msg up in the messages bundle.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;

/**
 * A state the code should never reach.
 */
public class ExceptionErroProgramacao extends ExceptionRuntimeBase {

    public ExceptionErroProgramacao(String msg) {
        super(msg);
    }

    /**
     * Keeps the cause so its stack trace stays attached.
     */
    public ExceptionErroProgramacao(String msg, Throwable cause) {
        super(msg, cause);
    }
}
