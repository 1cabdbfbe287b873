/*
 * Checked exception that carries either no message or a caller-supplied one.
 */
package com.valvolia.utils;

public class Base64DecoderException extends Exception {

    public Base64DecoderException() {
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
