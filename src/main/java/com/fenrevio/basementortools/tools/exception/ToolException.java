package com.fenrevio.basementortools.tools.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ToolException {

    private ToolException() {
    }

    /**
     * The stack trace as printStackTrace writes it, causes included.
     */
    public static String getFullPrintStrack(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
