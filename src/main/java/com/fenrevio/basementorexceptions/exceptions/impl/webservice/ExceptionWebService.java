/*
 * Exception type whose three constructors forward to ExceptionBase as given: a message code with
 * arguments, a code and cause with arguments, or a cause with arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.webservice;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure calling a web service.
 */
public class ExceptionWebService extends ExceptionBase {

    public ExceptionWebService(String code, Object... args) {
        super(code, args);
    }

    public ExceptionWebService(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionWebService(Throwable cause, Object... args) {
        super(cause, args);
    }
}
