/*
 * Checked exception of the product engineering rules; all three constructors just forward to
 * ExceptionBase.
 */
package com.fenrevio.basementorexceptions.exceptions.impl.engenhariaprodutos;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

/**
 * Failure of the product engineering rules.
 */
public class ExceptionEngProdutos extends ExceptionBase {

    public ExceptionEngProdutos(String code, Object... args) {
        super(code, args);
    }

    /**
     * The cause is chained, and getMessage still formats code with args.
     */
    public ExceptionEngProdutos(String code, Throwable cause, Object... args) {
        super(code, cause, args);
    }

    /**
     * Falls back to the generic failure code with the cause's text as its argument.
     */
    public ExceptionEngProdutos(Throwable cause, Object... args) {
        super(cause, args);
    }
}
