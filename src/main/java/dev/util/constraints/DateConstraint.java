/*
 * Checks that a date, given as a Date, a Long or a parseable String, falls within optional
 * inclusive bounds. Every form is reduced to milliseconds since the epoch and compared with the
 * bounds' Date.getTime() values.
 */
package dev.util.constraints;

import dev.util.StringConverter;

import java.text.ParseException;
import java.util.Date;

public class DateConstraint extends AbstractConstraint{

    /**
     * A null bound leaves that side open; with both null, any date passes.
     */
    protected Date fMinDate = null;    
    protected Date fMaxDate = null;    
    
    public static final long serialVersionUID = 1L;
    
    public Date getMaxDate() {
        return fMaxDate;
    }

    /**
     * The Date is stored by reference, so later changes to the passed object move the bound.
     */
    public void setMaxDate(Date aMaxDate) {
        fMaxDate = aMaxDate;
        
    }

    public Date getMinDate() {
        return fMinDate;
    }

    public void setMinDate(Date aMinDate) {
        fMinDate = aMinDate;
    }

    public void checkValid(Object aValue) throws ConstraintException{
        
        if (aValue == null && !isNullable()){
            throw new ConstraintException("Value shouldn't be NULL", ConstraintException.REASON_NULL_VALUE);
        }
        if (aValue == null){
            return; // a nullable constraint accepts null
        }
        
        long value;
        
        if (aValue instanceof Date){
            
            value = ((Date) aValue).getTime();
            
        }else if (aValue instanceof Long){
            
            // A Long is read as epoch milliseconds, the same scale that Date.getTime() returns.
            value = ((Long) aValue).longValue();
            
        } else if (aValue instanceof String){
                        
            try{
                
                // A ParseException from the converter is reported as REASON_UNABLE_TO_CONVERT,
                // which is distinct from a value of the wrong type.
                value = StringConverter.toDate((String) aValue).getTime();
                
            }catch(ParseException ex){
                
                throw new ConstraintException("Unable to convert value to date one: " + aValue, ConstraintException.REASON_UNABLE_TO_CONVERT);
                
            }
            
        } else {
            throw new ConstraintException("Value doesn't represent integer one: " + aValue, ConstraintException.REASON_ILLEGAL_VALUE);
        }
        
        // Inclusive bounds: a value equal to fMinDate or fMaxDate passes, and each check is
        // skipped while its bound is null.
        if (fMinDate != null && value < fMinDate.getTime()){
            throw new ConstraintException("Value should be greater then: " + fMinDate, ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }                
                        
        if (fMaxDate != null && value > fMaxDate.getTime()){
            throw new ConstraintException("Passed value should be less then: " + fMaxDate, ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }                
    }
    
    
    
}
