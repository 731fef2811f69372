/*
 * Gives each fiscal document family its XML namespace URI, read directly through the public final
 * namespace field.
 */
package com.fenrevio.basementor.constants.enums.namespaces;

/**
 * XML namespaces of the fiscal documents.
 */
public enum ConstEnumNamespace {
    NAMESPACE_NFE("http://www.portalfiscal.inf.br/nfe"),
    NAMESPACE_CTE("http://www.portalfiscal.inf.br/cte");

    public final String namespace;

    ConstEnumNamespace(String namespace) {
        this.namespace = namespace;
    }
}
