/*
 * Base for single-value constraints: subclasses supply checkValid, and isValid turns any exception
 * it throws, checked or runtime, into false. Null is rejected unless setNullable(true) has been
 * called.
 */
package dev.util.constraints;

public abstract class AbstractConstraint implements Constraint {

    public boolean isValid(Object aValue) {
        try{
            checkValid(aValue);
            return true;
        }catch(Exception ex){
            return false;
        }
    }

    public boolean isNullable() {
        return fNullable;
    }

    public void setNullable(boolean aNullable) {
        fNullable = aNullable;
    }

    protected boolean fNullable = false;
    
    public static final long serialVersionUID = 1L;
}
