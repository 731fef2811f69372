/*
 * Exception type that adds nothing to ExceptionBase: each of its three constructors passes on a
 * message code with arguments, a code with a cause and arguments, or a cause with arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Missing accounting parametrisation of a requisition.
 */
public class ExceptionParamCtbRequisicao extends ExceptionBase {

    public ExceptionParamCtbRequisicao(String code, Object... args) {
        super(code, args);
    }

    public ExceptionParamCtbRequisicao(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionParamCtbRequisicao(Throwable cause, Object... args) {
        super(cause, args);
    }
}
