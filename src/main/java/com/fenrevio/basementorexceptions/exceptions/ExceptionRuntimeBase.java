package com.fenrevio.basementorexceptions.exceptions;

import com.fenrevio.basementormessages.MessagesBaseMentor;

/**
 * Unchecked base of the ERP's exceptions: an error code of the messages bundle or a free text.
 */
public class ExceptionRuntimeBase extends RuntimeException {

    public ExceptionRuntimeBase(String code) {
        super(code);
    }

    public ExceptionRuntimeBase(String code, Throwable cause) {
        super(code, cause);
    }

    @Override
    public String getMessage() {
        return MessagesBaseMentor.getErrorMsg(super.getMessage());
    }
}
