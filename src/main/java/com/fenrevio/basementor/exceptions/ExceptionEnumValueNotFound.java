package com.fenrevio.basementor.exceptions;

/**
 * A value that matches no constant of an enum.
 */
public class ExceptionEnumValueNotFound extends RuntimeException {

    public ExceptionEnumValueNotFound(String msg) {
        super(msg);
    }
}
