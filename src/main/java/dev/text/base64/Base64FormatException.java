package dev.text.base64;

/**
 * Thrown when text is not valid Base64.
 */
public class Base64FormatException extends Exception {

    public static final long serialVersionUID = 1L;

    public Base64FormatException(String aMessage) {
        super(aMessage);
    }
}
