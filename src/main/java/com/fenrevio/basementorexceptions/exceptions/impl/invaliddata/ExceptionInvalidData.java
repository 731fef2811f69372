/*
 * Exception type with three constructors, each handing its code, cause or arguments straight to
 * ExceptionBase: code plus arguments, code plus cause plus arguments, or cause plus arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Data that breaks a rule of the ERP.
 */
public class ExceptionInvalidData extends ExceptionBase {

    public ExceptionInvalidData(String code, Object... args) {
        super(code, args);
    }

    public ExceptionInvalidData(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionInvalidData(Throwable cause, Object... args) {
        super(cause, args);
    }
}
