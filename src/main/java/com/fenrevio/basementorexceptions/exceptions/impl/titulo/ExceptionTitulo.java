/*
 * Exception type whose three constructors hand a message code, an optional cause and arguments
 * straight to the matching ExceptionBase constructor.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.titulo;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure handling a financial title.
 */
public class ExceptionTitulo extends ExceptionBase {

    public ExceptionTitulo(String code, Object... args) {
        super(code, args);
    }

    public ExceptionTitulo(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionTitulo(Throwable cause, Object... args) {
        super(cause, args);
    }
}
