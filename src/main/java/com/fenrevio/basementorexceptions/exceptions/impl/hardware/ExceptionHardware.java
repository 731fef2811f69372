/*
 * Checked exception for hardware reads; its constructors only forward to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.hardware;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure reading this machine's hardware.
 */
public class ExceptionHardware extends ExceptionBase {

    /**
     * code picks the bundle text, which args then complete.
     */
    public ExceptionHardware(String code, Object... args) {
        super(code, args);
    }

    public ExceptionHardware(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * With no args, the cause's text is passed to the generic failure code.
     */
    public ExceptionHardware(Throwable cause, Object... args) {
        super(cause, args);
    }
}
