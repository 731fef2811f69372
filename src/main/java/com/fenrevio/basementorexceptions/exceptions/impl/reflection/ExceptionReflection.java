/*
 * Exception type with three constructors, each forwarding to ExceptionBase as given: code and
 * arguments, code, cause and arguments, or cause and arguments.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.reflection;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure reading a bean's properties by reflection.
 */
public class ExceptionReflection extends ExceptionBase {

    public ExceptionReflection(String code, Object... args) {
        super(code, args);
    }

    public ExceptionReflection(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionReflection(Throwable cause, Object... args) {
        super(cause, args);
    }
}
