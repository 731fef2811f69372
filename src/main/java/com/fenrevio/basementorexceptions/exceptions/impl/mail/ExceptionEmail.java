/*
 * Exception type with no state of its own; its three constructors pass a message code, an optional
 * cause and arguments directly to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.mail;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure sending or reading e-mail.
 */
public class ExceptionEmail extends ExceptionBase {

    public ExceptionEmail(String code, Object... args) {
        super(code, args);
    }

    public ExceptionEmail(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionEmail(Throwable cause, Object... args) {
        super(cause, args);
    }
}
