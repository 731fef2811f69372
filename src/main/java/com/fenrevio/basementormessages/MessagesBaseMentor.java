package com.fenrevio.basementormessages;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the ERP by key, from the bundle messages.properties. A key the bundle lacks gives the
 * key itself back, so free text passed where a code is expected is shown as it is.
 */
public final class MessagesBaseMentor {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

    private MessagesBaseMentor() {
    }

    public static String getMsg(String key) {
        if (key == null || !BUNDLE.containsKey(key)) {
            return key;
        }
        return BUNDLE.getString(key);
    }

    /**
     * The text of the code with its {0}, {1}... filled from args.
     */
    public static String getErrorMsg(String code, Object... args) {
        if (code == null || !BUNDLE.containsKey(code)) {
            return code;
        }
        return MessageFormat.format(BUNDLE.getString(code), args);
    }
}
