package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;

/**
 * Stand-in for the report renderer, which is not part of this program: a format that needs it
 * (PDF, XLS) gets the report's plain text rows, after a first line that says so.
 */
final class RendererBIStandIn {

    private RendererBIStandIn() {
    }

    static String render(ConstEnumFormImprBI formato, String linhas) {
        return "Substituto do gerador de relatórios: o formato " + formato
                + " não é gerado por este programa; seguem as linhas do relatório em texto simples.\n" + linhas;
    }
}
