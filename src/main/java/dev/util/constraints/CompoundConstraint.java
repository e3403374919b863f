/*
 * Combines constraints with logical AND. checkValid runs each added constraint in insertion order
 * and lets the first ConstraintException propagate, so later constraints are not run. With no
 * constraints, every value passes.
 */
package dev.util.constraints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompoundConstraint implements Constraint{
    
    public void addConstraint(Constraint aConstraint){
        
        fConstraints.add(aConstraint);
        
    }
    
    public void removeConstraint(Constraint aConstraint){
        
        fConstraints.remove(aConstraint);
        
    }
    
    /**
     * The iterator is over the live internal list, so calling its remove() deletes that constraint
     * from this compound.
     */
    public Iterator getConstraints(){
     
        return fConstraints.iterator();
        
    }
    
    public void checkValid(Object aValue) throws ConstraintException {
                    
        Iterator iterator = fConstraints.iterator();
        
        while (iterator.hasNext()){
            
            Constraint constraint =(Constraint) iterator.next();
            
            constraint.checkValid(aValue);
            
        }
    }

	/**
	 * Catches Exception, so a runtime failure inside a member constraint also counts as invalid.
	 */
	public boolean isValid(Object aValue) {
		try{
			checkValid(aValue);
			return true;
		}catch(Exception ex){
			return false;
		}
	}

	protected List fConstraints = new ArrayList();

    public static final long serialVersionUID = 1L;
    
}
