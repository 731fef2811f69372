/*
 * Exception type that only forwards to ExceptionBase: its three constructors accept a code with
 * arguments, a code with a cause and arguments, or a cause with arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.validacaodados;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Data refused by a validation.
 */
public class ExceptionValidacaoDados extends ExceptionBase {

    public ExceptionValidacaoDados(String code, Object... args) {
        super(code, args);
    }

    public ExceptionValidacaoDados(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionValidacaoDados(Throwable cause, Object... args) {
        super(cause, args);
    }
}
