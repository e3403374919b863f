/*
 * Combines StringConstraint choices with logical OR: a value passes when at least one added choice
 * accepts it. Unlike the parent's AND checking, failures of individual choices are swallowed and
 * replaced by one violation that lists all choices.
 */
package dev.util.constraints;

import java.util.Iterator;

public class SingleChoiceStringConstraint extends CompoundConstraint {
    
    public static final long serialVersionUID = 1L;

    public void addConstraint(Constraint aConstraint) {
        
        // Allowing only StringConstraint members lets getAllChoices cast each entry to read its
        // expected text.
        if (!(aConstraint instanceof StringConstraint)){
            throw new IllegalArgumentException("Constraint should be an instance of StringConstraint");
        }
        
        super.addConstraint(aConstraint);
    }
    
    public void checkValid(Object aValue) throws ConstraintException {
        
        boolean result = false;
        
        Iterator iterator = fConstraints.iterator();
        
        while(iterator.hasNext()){
            
            Constraint constraint = (Constraint) iterator.next();
            
            // isValid absorbs each choice's exception, and the loop stops at the first match. With
            // no choices the flag stays false, so every value is rejected.
            if (constraint.isValid(aValue)){
                
                result = true;
                break;
            }
            
        }
        
        if (!result){
            // The message comes from an overridable method, so a subclass can reword it while the
            // reason code stays the same.
            throw new ConstraintException(getConstraintViolationMessage(), ConstraintException.REASON_CONSTRAINT_VIOLATION);
        }
    }
    
    protected String getConstraintViolationMessage(){
        
        return "Value should be equals to one of: " + getAllChoices();
        
    }
    
    /**
     * Joins each choice's expected text with ", ", for example "a, b, c". A choice with no
     * expected text appears as "null".
     */
    protected String getAllChoices(){
        
        StringBuffer stringBuffer = new StringBuffer();
        
        Iterator iterator = fConstraints.iterator();
        
        while(iterator.hasNext()){
            
            StringConstraint constraint = (StringConstraint) iterator.next();
            
            if (stringBuffer.length() > 0){
                stringBuffer.append(", ");
            }
            
            stringBuffer.append(constraint.getConstraint());
            
        }
        
        return stringBuffer.toString();
    }
    
    /**
     * Demo: "c" matches the third choice, so nothing is printed.
     */
    public static void main(String[] args) {
        
        SingleChoiceStringConstraint constraint = new SingleChoiceStringConstraint();
        
        constraint.addConstraint(new StringConstraint("a"));
        constraint.addConstraint(new StringConstraint("b"));
        constraint.addConstraint(new StringConstraint("c"));
        
        try{
            
            constraint.checkValid("c");
            
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
        
    }
    
}
