/*
 * Caught together with IOException in CompCotacaoMoedaBancoCentral and rewrapped there; its three
 * constructors pass a code, an optional cause and arguments unchanged to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.ioexception;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Input or output failure (files, streams, connections).
 */
public class ExceptionIO extends ExceptionBase {

    public ExceptionIO(String code, Object... args) {
        super(code, args);
    }

    public ExceptionIO(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionIO(Throwable cause, Object... args) {
        super(cause, args);
    }
}
