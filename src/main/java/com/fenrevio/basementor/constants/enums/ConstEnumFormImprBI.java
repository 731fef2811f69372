package com.fenrevio.basementor.constants.enums;

import com.fenrevio.basementor.exceptions.ExceptionEnumValueNotFound;

/**
 * The formats a report is written in, with the extension of their files. The text formats are
 * written as rows of values joined by their separator; the others need a renderer.
 */
public enum ConstEnumFormImprBI {
    PDF(0, "pdf", null), XLS(1, "xls", null), CSV(2, "csv", ";"), TXT(3, "txt", "\t");

    public final int value;
    public final String extensao;
    public final String separador;

    ConstEnumFormImprBI(int value, String extensao, String separador) {
        this.value = value;
        this.extensao = extensao;
        this.separador = separador;
    }

    public static ConstEnumFormImprBI valueOfByValue(int value) {
        for (ConstEnumFormImprBI e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        throw new ExceptionEnumValueNotFound("Enum not Found " + value);
    }
}
