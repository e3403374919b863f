/*
 * Checked exception raised when a constraint rejects a value. It carries an int reason code from
 * the constants below, so callers can tell a null value, a wrong type, a failed conversion and an
 * out-of-range value apart.
 */
package dev.util.constraints;

public class ConstraintException extends Exception{
    
    public ConstraintException(){
        super();
    }
    
    public ConstraintException(String aMessage){
        super(aMessage);
    }
    
    public ConstraintException(String aMessage, int aReason){
        
        this(aMessage);
        
        fReason = aReason;        
    }
    
    public int getReason(){
        
        return fReason;
        
    }
    
    /**
     * Only the two-argument constructor sets this; the other constructors leave REASON_UNKNOWN.
     */
    protected int fReason = REASON_UNKNOWN;
    
	public static final int REASON_UNKNOWN = 0;
    public static final int REASON_NULL_VALUE = 1;
    public static final int REASON_ILLEGAL_VALUE = 2;
    public static final int REASON_CONSTRAINT_VIOLATION = 3;
    public static final int REASON_UNABLE_TO_CONVERT = 4;
    
    public static final long serialVersionUID = 1L;
    
}
