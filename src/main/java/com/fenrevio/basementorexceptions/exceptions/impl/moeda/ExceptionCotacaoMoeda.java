/*
 * Thrown by CompCotacaoMoedaBancoCentral with codes E.ERP.1901.001 to E.ERP.1901.003; its three
 * constructors pass a code, an optional cause and arguments unchanged to ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.moeda;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure getting a currency quotation.
 */
public class ExceptionCotacaoMoeda extends ExceptionBase {

    public ExceptionCotacaoMoeda(String code, Object... args) {
        super(code, args);
    }

    public ExceptionCotacaoMoeda(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    public ExceptionCotacaoMoeda(Throwable cause, Object... args) {
        super(cause, args);
    }
}
