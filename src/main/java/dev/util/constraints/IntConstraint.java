/*
 * Checks that an Integer, or a String converted to int, lies within inclusive limits that default
 * to the whole int range. Null passes only when nullable. Wrong types and unparseable strings fail
 * with their own reason codes.
 */
package dev.util.constraints;

import dev.util.StringConverter;

import java.text.ParseException;

public class IntConstraint extends AbstractConstraint{
    
    /**
     * With these defaults every int passes the range checks, so only null handling and type decide
     * the result.
     */
    protected int fMinValue = Integer.MIN_VALUE;
    protected int fMaxValue = Integer.MAX_VALUE;
    
    public static final long serialVersionUID = 1L;
    
    public IntConstraint() {
        super();
    }
    
    /**
     * The maximum comes first: new IntConstraint(100, 0) accepts 0 through 100 and rejects 101
     * with REASON_CONSTRAINT_VIOLATION.
     */
    public IntConstraint(int aMaxValue, int aMinValue) {
        this();
        fMaxValue = aMaxValue;
        fMinValue = aMinValue;
    }
    
    public int getMaxValue() {
        return fMaxValue;
    }
    
    public void setMaxValue(int aMaxValue) {
        fMaxValue = aMaxValue;
    }
    
    public int getMinValue() {
        return fMinValue;
    }
    
    public void setMinValue(int aMinValue) {
        fMinValue = aMinValue;
    }
    
    public void checkValid(Object aValue) throws ConstraintException {
        
        if (aValue == null && !isNullable()){
            throw new ConstraintException("Value shouldn't be NULL", ConstraintException.REASON_NULL_VALUE);
        }
        if (aValue == null){
            return; // a nullable constraint accepts null
        }
        
        int value;
        
        // Only Integer is matched; a Long or a Short is rejected as an illegal value even when it
        // would fit.
        if (aValue instanceof Integer){
            
            value = ((Integer) aValue).intValue();
            
        } else if (aValue instanceof String){
            
            try{
                
                value = StringConverter.toInt((String) aValue);
                
            }catch(ParseException ex){
                
                throw new ConstraintException("Unable to convert value to integer one: " + aValue, ConstraintException.REASON_UNABLE_TO_CONVERT);
                
            }
            
        }else {
            throw new ConstraintException("Value doesn't represent integer one: " + aValue, ConstraintException.REASON_ILLEGAL_VALUE);
        }
        
        // The minimum is tested first, so a value below it gets the greater-than message; both
        // limits are inclusive.
        if (value < fMinValue){
            throw new ConstraintException("Value should be greater then: " + fMinValue, ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }
        
        if (value > fMaxValue){
            throw new ConstraintException("Value should be less then: " + fMaxValue, ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }
    }
    
    
}
