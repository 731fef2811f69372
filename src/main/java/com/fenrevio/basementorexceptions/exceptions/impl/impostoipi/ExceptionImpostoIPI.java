/*
 * Exception type whose three constructors pass their arguments unchanged to ExceptionBase: a
 * message code with arguments, a code and cause with arguments, or a cause with arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.impostoipi;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure computing the IPI tax.
 */
public class ExceptionImpostoIPI extends ExceptionBase {

    public ExceptionImpostoIPI(String code, Object... args) {
        super(code, args);
    }

    public ExceptionImpostoIPI(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionImpostoIPI(Throwable cause, Object... args) {
        super(cause, args);
    }
}
