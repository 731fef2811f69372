/*
 * Checked exception for bad base64 text; every constructor forwards unchanged to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.decoder;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Text that is not a valid base64 string.
 */
public class ExceptionDecodeHexString64 extends ExceptionBase {

    /**
     * The message is formatted only when getMessage is called, from code and args.
     */
    public ExceptionDecodeHexString64(String code, Object... args) {
        super(code, args);
    }

    public ExceptionDecodeHexString64(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * With no args, the cause's string is the only argument of E.TSK.000001.
     */
    public ExceptionDecodeHexString64(Throwable cause, Object... args) {
        super(cause, args);
    }
}
