/*
 * Checks a string value against an optional exact expected text and a length range. The checks run
 * in order: null, then exact match, then minimum and maximum length, and the first failure throws.
 */
package dev.util.constraints;

public class StringConstraint extends AbstractConstraint{

    protected int fMinLength = 0;    
    /**
     * A value of -1 turns the maximum-length check off; 0 and above are inclusive limits.
     */
    protected int fMaxLength = -1;   
    
    /**
     * Null allows any text; otherwise only an equal string passes.
     */
    protected String fConstraint = null;    
    
    public static final long serialVersionUID = 1L;
    
    public StringConstraint(String aConstraint){
        
        super();
        
        fConstraint = aConstraint;
    }
    
    public StringConstraint(){
        super();
    }
    

    public int getMaxLength() {
        return fMaxLength;
    }

    public void setMaxLength(int aMaxLength) {
        fMaxLength = aMaxLength;
    }

    public int getMinLength() {
        return fMinLength;
    }

    public void setMinLength(int aMinLength) {
        fMinLength = aMinLength;
    }

    public String getConstraint() {
        return fConstraint;
    }

    public void setConstraint(String aConstraint) {
        fConstraint = aConstraint;
    }
    
    public void checkValid(Object aValue) throws ConstraintException{

        if (aValue == null && !isNullable()){
            throw new ConstraintException("Value shouldn't be NULL", ConstraintException.REASON_NULL_VALUE);
        }
        
        // This runs before the length checks, so when an expected text is set, null is rejected
        // here even when nullable, because equals(null) is false.
        if (fConstraint != null && !fConstraint.equals(aValue)){
            throw new ConstraintException("Passed value should be equals to: " + fConstraint, ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }                
        
        if (aValue != null){
            
            // A non-String reaches this cast only when no expected text is set; the cast then
            // throws ClassCastException, which isValid also reports as false.
            String value = (String) aValue;
            
            // The length limits are inclusive: with a minimum of 2 and a maximum of 4, "ab" and
            // "abcd" pass, while "a" and "abcde" fail.
            if (value.length() < fMinLength){
                throw new ConstraintException("Passed String length should be greater then: " + fMinLength, ConstraintException.REASON_CONSTRAINT_VIOLATION);
            }                
            
            if (fMaxLength > -1 && value.length() > fMaxLength){
                throw new ConstraintException("Passed String length should be less then: " + fMaxLength, ConstraintException.REASON_CONSTRAINT_VIOLATION);
            }   
        }   
    }   
}
