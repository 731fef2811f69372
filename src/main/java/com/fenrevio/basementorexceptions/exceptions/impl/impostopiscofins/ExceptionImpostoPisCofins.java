/*
 * Exception type that adds no state of its own: each of its three constructors forwards a message
 * code, an optional cause and any arguments directly to the matching ExceptionBase constructor.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure computing the PIS/COFINS taxes.
 */
public class ExceptionImpostoPisCofins extends ExceptionBase {

    public ExceptionImpostoPisCofins(String code, Object... args) {
        super(code, args);
    }

    public ExceptionImpostoPisCofins(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionImpostoPisCofins(Throwable cause, Object... args) {
        super(cause, args);
    }
}
