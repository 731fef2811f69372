package com.fenrevio.basementortools.tools.hexadecimal;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;

import java.util.HexFormat;

/**
 * Bytes written as hexadecimal text, two digits a byte.
 */
public final class ToolHexString {

    private ToolHexString() {
    }

    /**
     * The bytes of the text; digits in either case, surrounding blanks ignored. Null gives null.
     */
    public static byte[] decodeToByte(String hex) throws ExceptionDecodeHexString {
        if (hex == null) {
            return null;
        }
        try {
            return HexFormat.of().parseHex(hex.trim());
        } catch (IllegalArgumentException ex) {
            throw new ExceptionDecodeHexString("E.ERP.1903.002", ex, ex.getMessage());
        }
    }
}
