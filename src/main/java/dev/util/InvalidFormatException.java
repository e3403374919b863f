/*
 * A checked exception that carries an optional message and an integer reason code, which getReason
 * returns.
 */
package dev.util;

/**
 * Invalid format Exception class.
 * 
 */
public class InvalidFormatException extends Exception {
	
    public static final int REASON_NONE = 0;
    
    /**
     * Stays REASON_NONE when the no-argument or message-only constructor is used.
     */
    protected int fReason = REASON_NONE;
    
    public InvalidFormatException() {
		super();
	}

	public InvalidFormatException(String aMessage) {
		this(aMessage, REASON_NONE);
	}
	
	public InvalidFormatException(String aMessage, int aReason) {
	    super(aMessage);
	    fReason = aReason;
	}
	
	/**
	 * Returns reason code. 
	 */
	public int getReason() {
	    return fReason;
	}

}
