package dev.lang;

/**
 * Thrown by an operation that is not implemented.
 */
public class NotImplementedException extends RuntimeException {

    public static final long serialVersionUID = 1L;

    public NotImplementedException() {
        super();
    }

    public NotImplementedException(String aMessage) {
        super(aMessage);
    }
}
