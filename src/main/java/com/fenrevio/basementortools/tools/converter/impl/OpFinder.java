package com.fenrevio.basementortools.tools.converter.impl;

/**
 * Writes a value of one type as text.
 */
public interface OpFinder {

    String convertValueToString(Object value);
}
