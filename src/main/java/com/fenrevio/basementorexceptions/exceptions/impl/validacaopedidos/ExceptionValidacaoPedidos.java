/*
 * Exception type with no fields of its own; each of its three constructors passes its message
 * code, optional cause and arguments unchanged to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.validacaopedidos;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * An order refused by the order validation.
 */
public class ExceptionValidacaoPedidos extends ExceptionBase {

    public ExceptionValidacaoPedidos(String code, Object... args) {
        super(code, args);
    }

    public ExceptionValidacaoPedidos(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionValidacaoPedidos(Throwable cause, Object... args) {
        super(cause, args);
    }
}
