/*
 * Checked exception of the expression evaluator; each constructor hands its arguments straight to
 * ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure of the pricing expression evaluator.
 */
public class ExceptionAvaliadorExpressoes extends ExceptionBase {

    /**
     * code is looked up in the messages bundle, with args filling in its text.
     */
    public ExceptionAvaliadorExpressoes(String code, Object... args) {
        super(code, args);
    }

    public ExceptionAvaliadorExpressoes(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * With no args, the cause's text becomes the only argument of the generic failure code.
     */
    public ExceptionAvaliadorExpressoes(Throwable cause, Object... args) {
        super(cause, args);
    }
}
