/*
 * Checked exception of the BI reports; its constructors only forward to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure building or sending a business intelligence report.
 */
public class ExceptionBuildBI extends ExceptionBase {

    public ExceptionBuildBI(String code, Object... args) {
        super(code, args);
    }

    /**
     * Keeps the cause for the stack trace, while code and args make the message.
     */
    public ExceptionBuildBI(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * Uses the generic code E.TSK.000001; args, when given, replace the cause's text.
     */
    public ExceptionBuildBI(Throwable cause, Object... args) {
        super(cause, args);
    }
}
