/*
 * Exception type that only forwards to ExceptionBase: its three constructors take a message code
 * with arguments, a code with a cause and arguments, or just a cause with arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.invalidstate;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * An operation not allowed in the current state.
 */
public class ExceptionInvalidState extends ExceptionBase {

    public ExceptionInvalidState(String code, Object... args) {
        super(code, args);
    }

    public ExceptionInvalidState(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionInvalidState(Throwable cause, Object... args) {
        super(cause, args);
    }
}
