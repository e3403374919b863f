/*
 * Contract for a serializable value check: checkValid throws ConstraintException for a rejected
 * value, and isValid reports the same outcome as a boolean.
 */
package dev.util.constraints;

import java.io.Serializable;

public interface Constraint extends Serializable{
    
    boolean isValid(Object aValue);
    void checkValid(Object aValue) throws ConstraintException; 
    
    public static final long serialVersionUID = 1L;
    
}
