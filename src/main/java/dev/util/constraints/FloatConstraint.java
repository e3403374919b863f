/*
 * Checks that a Float, or a String parsed as a float, lies within inclusive limits that default to
 * the whole finite float range. Null passes only when nullable, and other types fail with
 * REASON_ILLEGAL_VALUE.
 */
package dev.util.constraints;

import dev.util.StringConverter;

import java.text.ParseException;

public class FloatConstraint extends AbstractConstraint{

    /**
     * -Float.MAX_VALUE is the most negative finite float. Float.MIN_VALUE would instead be the
     * smallest positive value and would reject zero and every negative number.
     */
    protected float fMinValue = -Float.MAX_VALUE;    
    protected float fMaxValue = Float.MAX_VALUE;    
    
    public static final long serialVersionUID = 1L;
    
    public FloatConstraint() {
        super();
    }

    /**
     * Takes the maximum before the minimum, so new FloatConstraint(10f, 1f) accepts 1 through 10.
     */
    public FloatConstraint(float aMaxValue, float aMinValue) {
        this();
        fMaxValue = aMaxValue;      
        fMinValue = aMinValue;      
    }
    
    public float getMaxValue() {
        return fMaxValue;
    }

    public void setMaxValue(float aMaxValue) {
        fMaxValue = aMaxValue;
    }

    public float getMinValue() {
        return fMinValue;
    }

    public void setMinValue(float aMinValue) {
        fMinValue = aMinValue;
    }
        
    public void checkValid(Object aValue) throws ConstraintException {

        if (aValue == null && !isNullable()){
            throw new ConstraintException("Value shouldn't be NULL", ConstraintException.REASON_NULL_VALUE);
        }
        if (aValue == null){
            return; // a nullable constraint accepts null
        }
                
        float value;
        
        // Only Float is matched; a Double or an Integer falls through to the last branch and fails
        // even when it is numerically in range.
        if (aValue instanceof Float){
            
            value = ((Float) aValue).floatValue();
            
        } else if (aValue instanceof String){
            
            try{
                
                // A parse failure is reported as REASON_UNABLE_TO_CONVERT, which is distinct from
                // a value of the wrong type.
                value = StringConverter.toFloat((String) aValue);
                
            }catch(ParseException ex){
                
                throw new ConstraintException("Unable to convert value to float one: " + aValue, ConstraintException.REASON_UNABLE_TO_CONVERT);
                
            }
            
        }else {
            throw new ConstraintException("Value doesn't represent integer one: " + aValue, ConstraintException.REASON_ILLEGAL_VALUE);
        }
                
        // Both comparisons are strict, so a value equal to a limit passes.
        if (value < fMinValue){
            throw new ConstraintException("Value should be greater then: " + fMinValue, ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }                
                            
        if (value > fMaxValue){
            throw new ConstraintException("Value should be less then: " + fMaxValue, ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }                
    }
    
    
}
