package dev.util.evaluator;

/**
 * Thrown when an expression or a function's arguments can't be evaluated.
 */
public class ParseException extends Exception {

    public static final long serialVersionUID = 1L;

    public ParseException(String aMessage) {
        super(aMessage);
    }
}
