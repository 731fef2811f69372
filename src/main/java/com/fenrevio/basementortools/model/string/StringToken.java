package com.fenrevio.basementortools.model.string;

/**
 * A token of a text template and the value that takes its place.
 */
public class StringToken {

    private final String token;
    private final String value;

    public StringToken(String token, String value) {
        this.token = token;
        this.value = value;
    }

    public String getToken() {
        return token;
    }

    public String getValue() {
        return value;
    }
}
