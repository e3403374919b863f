/*
 * Accepts a string that encodes several choices separated by "|". It passes only when every piece
 * matches one of the allowed StringConstraint choices, using the inherited single-choice check.
 * Static toString and fromString join and split that encoding.
 */
package dev.util.constraints;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MultipleChoiceStringConstraint extends SingleChoiceStringConstraint {
    
    public static final String VALUE_DELIMITER = "|";
    public static final String VALUE_QUOTED_DELIMITER = "||";
    public static final long serialVersionUID = 1L;

    public void checkValid(Object aValue) throws ConstraintException {
        
        // Any non-String, null included, is rejected as an illegal value before splitting, and
        // nullability is not consulted.
        if (!(aValue instanceof String)){
            throw new ConstraintException("Passed value doesn't represent String one: " + aValue, ConstraintException.REASON_ILLEGAL_VALUE);
        }
        
        // For example, "a|c" yields two pieces, each checked by the single-choice rule, and the
        // first piece that matches no choice stops the loop with that exception. An empty string
        // gives no pieces and so passes.
        String[] values = fromString((String) aValue);
        
        for (int i = 0; i < values.length; i++){
            super.checkValid(values[i]);
        }
    }
    
    
    protected String getConstraintViolationMessage(){
        
        return "Value should be equals to any combination of: " + getAllChoices();
    }
    
    
    public static String toString(String[] aValues){
        
        StringBuffer stringBuffer = new StringBuffer();
        
        for (int i = 0; i < aValues.length; i++){
            
            // The delimiter goes only between elements, so {"a","c"} becomes "a|c" and an empty
            // array becomes "".
            if (i != 0){
                stringBuffer.append(VALUE_DELIMITER);
            }
            
            stringBuffer.append(aValues[i]);
        }
        
        return stringBuffer.toString();
    }
    
    public static String[] fromString(String aValues){
        
        ArrayList values = new ArrayList();
        
        // StringTokenizer skips empty tokens, so "a||c" and "|a|c|" both split into a and c.
        StringTokenizer stringTokenizer = new StringTokenizer(aValues, VALUE_DELIMITER);
        
        while (stringTokenizer.hasMoreTokens()){
            
            values.add(stringTokenizer.nextToken());
        }
        
        String[] result = new String[values.size()];
        
        return (String[]) values.toArray(result);
        
    }
    
    
    /**
     * Demo: "w" matches none of a, c or d, so the combination message is printed.
     */
    public static void main(String[] args) {
        
        MultipleChoiceStringConstraint constraint = new MultipleChoiceStringConstraint();
        
        constraint.addConstraint(new StringConstraint("a"));
        constraint.addConstraint(new StringConstraint("c"));
        constraint.addConstraint(new StringConstraint("d"));
        
        try{
            
            constraint.checkValid("w");
            
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
        
    }
    
}
