package com.fenrevio.basementorexceptions.exceptions;

import com.fenrevio.basementormessages.MessagesBaseMentor;

/**
 * Checked base of the ERP's exceptions: an error code of the messages bundle (or a free text in
 * its place) with the arguments of its text. Built from a cause alone, the code is the generic
 * failure E.TSK.000001 with the cause's message.
 */
public abstract class ExceptionBase extends Exception {

    public static final String CODE_FAILURE = "E.TSK.000001";

    private final String errorCode;
    private final Object[] args;

    protected ExceptionBase(String code, Object... args) {
        this(code, null, args);
    }

    protected ExceptionBase(String code, Throwable cause, Object... args) {
        super(code, cause);
        this.errorCode = code;
        this.args = args;
    }

    protected ExceptionBase(Throwable cause, Object... args) {
        this(CODE_FAILURE, cause, args.length > 0 ? args : new Object[]{String.valueOf(cause)});
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getFormattedMessage() {
        return MessagesBaseMentor.getErrorMsg(errorCode, args);
    }

    @Override
    public String getMessage() {
        return getFormattedMessage();
    }
}
