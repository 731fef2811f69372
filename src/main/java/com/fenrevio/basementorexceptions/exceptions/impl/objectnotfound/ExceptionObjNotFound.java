/*
 * Exception type whose three constructors forward to ExceptionBase unchanged: a message code with
 * arguments, a code with cause and arguments, or a cause with arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * A record that does not exist.
 */
public class ExceptionObjNotFound extends ExceptionBase {

    public ExceptionObjNotFound(String code, Object... args) {
        super(code, args);
    }

    public ExceptionObjNotFound(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionObjNotFound(Throwable cause, Object... args) {
        super(cause, args);
    }
}
