/*
 * Accepts a currency amount given as Integer, Float or String, reduces it to a long count of
 * hundredths and checks it against an inclusive minimum and maximum. Null passes only when the
 * constraint is nullable. Other types and unparseable strings fail with their own reason codes.
 */
package dev.util.constraints;

import dev.util.StringConverter;

import java.text.NumberFormat;
import java.text.ParseException;

// Limits are held in hundredths of the currency unit.
public class CurrencyConstraint extends AbstractConstraint{

    /**
     * The defaults allow any non-negative amount up to Long.MAX_VALUE hundredths.
     */
    protected long fMinValue = 0;    
    protected long fMaxValue = Long.MAX_VALUE;    
    
    public CurrencyConstraint() {
        super();
    }

    public CurrencyConstraint(long aMaxValue) {
        this();
        fMaxValue = aMaxValue;      
    }

    /**
     * The maximum comes first and the minimum second.
     */
    public CurrencyConstraint(long aMaxValue, long aMinValue) {
        this();
        fMaxValue = aMaxValue;      
        fMinValue = aMinValue;      
    }
    
    public long getMaxValue() {
        return fMaxValue;
    }

    public void setMaxValue(long aMaxValue) {
        fMaxValue = aMaxValue;
    }

    public long getMinValue() {
        return fMinValue;
    }

    public void setMinValue(long aMinValue) {
        fMinValue = aMinValue;
    }
        
    /**
     * Shared by all instances and used only to render the limits in violation messages.
     */
    static final NumberFormat fNumberFormat = NumberFormat.getNumberInstance();
    
    public static final long serialVersionUID = 1L;

    public void checkValid(Object aValue) throws ConstraintException {

        if (aValue == null && !isNullable()){
            throw new ConstraintException("Value shouldn't be NULL", ConstraintException.REASON_NULL_VALUE);
        }
        if (aValue == null){
            return; // a nullable constraint accepts null
        }
                
        // Each branch below either assigns this or throws, so the -1 never reaches the range
        // checks.
        long value = -1;
        
        if (aValue instanceof Integer){
            
            // An Integer is taken as already counted in hundredths, so 150 means 1.50.
            value = ((Integer) aValue).intValue();
            
        }else if (aValue instanceof String){
            
            try{
                
                // The converter's result is compared as is against the limits held in hundredths.
                value = StringConverter.toCurrency((String) aValue);
                
            }catch(ParseException ex){
                
                throw new ConstraintException("Unable to convert value to currency one: " + aValue, ConstraintException.REASON_UNABLE_TO_CONVERT);
                
            }
            
        }else if (aValue instanceof Float){
            
            // Scales units to hundredths, and the cast truncates toward zero: 12.5f becomes 1250,
            // and 0.019f becomes 1.
            value = (long) (((Float) aValue).floatValue() * 100);
            
        } else {
            throw new ConstraintException("Value doesn't represent currency one: " + aValue, ConstraintException.REASON_ILLEGAL_VALUE);
        }
                
        // Both bounds are inclusive, so a value equal to a limit passes. Messages show each limit
        // divided by 100 in long arithmetic, so a limit of 25000 appears as 250.
        if (value < fMinValue){
            throw new ConstraintException("Value should be greater then: " + fNumberFormat.format(fMinValue / 100), ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }                
                            
        if (value > fMaxValue){
            throw new ConstraintException("Value should be less then: " + fNumberFormat.format(fMaxValue / 100), ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }                
    }
    
    /**
     * Runs one check from the command line and prints the stack trace of any exception it raises.
     */
    public static void main(String[] args) {
                
        try{            
            
            new CurrencyConstraint(101, 200).checkValid("1,000.12");
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
        

    }
    
}
