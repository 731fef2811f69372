/*
 * Exception type whose three constructors forward unchanged to ExceptionBase: a message code with
 * arguments, a code and cause with arguments, or a cause with arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.jdom;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * XML that cannot be read or built.
 */
public class ExceptionJDom extends ExceptionBase {

    public ExceptionJDom(String code, Object... args) {
        super(code, args);
    }

    public ExceptionJDom(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionJDom(Throwable cause, Object... args) {
        super(cause, args);
    }
}
