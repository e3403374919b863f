/*
 * Abstract base for conditions that compare a first operand with an optional second one. Each
 * operand is either a key looked up in a RuleContext or a literal value. Subclasses supply
 * evaluate, their operation codes, the code names, and which codes take a second operand. This
 * class resolves operands, converts values to double or to split lists, and builds text and HTML
 * renderings. Both renderings are cached in transient fields that the operand and operation
 * setters clear, so they are rebuilt lazily after a change or after deserialization.
 */
package dev.util.rule;

import dev.util.StringUtils;

import java.util.ArrayList;

public abstract class BasicCondition implements Condition
{ 
    /**
     * Fixed stream version for the Serializable contract inherited through Condition; changing it
     * makes earlier serialized instances unreadable.
     */
    public static final long serialVersionUID = 1L;
    
	
    /**
     * Operation.
     */
    public static final int OP_NONE = 0;
    
    /**
     * Operation.
     */
    protected int fOperation = OP_NONE;
    
    /**
     * Prima chiave.
     */
    protected String fFirstOperandKey;
    
    /**
     * Seconda chiave.
     */
    protected String fSecondOperandKey;
    
    /**
     * Primo valore.
     */
    protected Object fFirstOperandValue;
    
    /**
     * Secondo valore.
     */
    protected Object fSecondOperandValue;
    
    /**
     * Rappresentazione come stringa 
     */
    protected transient String fToStringValue;
    
    
    /**
     * Rappresentazione come stringa in formato HTML.
     */
    protected transient String fHTMLStringValue;

    
    /**
     * Leaves both keys and values null and the operation at OP_NONE; they can be filled through
     * the setters.
     */
    public BasicCondition()
    {
    }

    /**
     * Both operands here are context keys. Java picks this overload for any call whose third
     * argument is typed String, so a literal string second operand such as "1;2;3" is taken as a
     * key unless it is cast to Object or set with setSecondOperandValue.
     */
    public BasicCondition(String aFirstOperandKey, int aOperation, String aSecondOperandKey)
    {
        fFirstOperandKey = aFirstOperandKey;
        fOperation = aOperation;
        fSecondOperandKey = aSecondOperandKey;
    }

    /**
     * First operand read from the context by key, second a literal value.
     */
    public BasicCondition(String aFirstOperandKey, int aOperation, Object aSecondOperandValue)
    {
        fFirstOperandKey = aFirstOperandKey;
        fSecondOperandValue = aSecondOperandValue;
        fOperation = aOperation;
    }

    /**
     * First operand a literal, second looked up by key.
     */
    public BasicCondition(Object aFirstOperandValue, int aOperation, String aSecondOperandKey)
    {
        fFirstOperandValue = aFirstOperandValue;
        fSecondOperandKey = aSecondOperandKey;
        fOperation = aOperation;
    }
    
    /**
     * A set key wins: the context is asked for it, with the literal passed as the default. For
     * example, key "age" with value 18 gives 18 when the context holds nothing for "age". With no
     * key the literal is returned without touching the context.
     */
    public Object getFirstOperandValue(RuleContext aRuleContext)
    {
        return fFirstOperandKey != null ? aRuleContext.getValue(fFirstOperandKey, fFirstOperandValue) : fFirstOperandValue; 
    }
    
    /**
     * Same resolution as the first operand, using the second key and value.
     */
    public Object getSecondOperandValue(RuleContext aRuleContext)
    {
        return fSecondOperandKey != null ? aRuleContext.getValue(fSecondOperandKey, fSecondOperandValue) : fSecondOperandValue; 
    }
    
    public String getFirstOperandKey()
    {
        return fFirstOperandKey;
    }
    
    public void setFirstOperandKey(String aFirstOperandKey)
    {
        // The caches are dropped only when StringUtils.equals reports a different key, so setting
        // the same key keeps the cached renderings.
        if(!StringUtils.equals(fFirstOperandKey, aFirstOperandKey))
        {
            fFirstOperandKey = aFirstOperandKey;
            fToStringValue = null;
            fHTMLStringValue = null;
        }
    }

    public Object getFirstOperandValue()
    {
        return fFirstOperandValue;
    }
    
    /**
     * Value setters drop both cached renderings even when the value is unchanged, since the
     * renderings show literal values.
     */
    public void setFirstOperandValue(Object aFirstOperandValue)
    {
        fFirstOperandValue = aFirstOperandValue;
        fToStringValue = null;
        fHTMLStringValue = null;
    }
    
    public String getSecondOperandKey()
    {
        return fSecondOperandKey;
    }

    public void setSecondOperandKey(String aSecondOperandKey)
    {
        if(!StringUtils.equals(fSecondOperandKey, aSecondOperandKey))
        {
            fSecondOperandKey = aSecondOperandKey;
            fToStringValue = null;
            fHTMLStringValue = null;
        }
    }
    
    public Object getSecondOperandValue()
    {
        return fSecondOperandValue;
    }

    public void setSecondOperandValue(Object aSecondOperandValue)
    {
        fSecondOperandValue = aSecondOperandValue;
        fToStringValue = null;
        fHTMLStringValue = null;
    }

    /**
     * Restituisce le operazioni utilizzabili da questa condizione.
     * @return Int[]
     */
    public abstract int[] getAvailableOperations();

    /**
     * Decides whether the renderings append a second operand; subclasses answer per operation
     * code.
     */
    public abstract boolean isBinaryOperation(int aOperation);
    
    /**
     * Name of an operation code, used by both renderings.
     */
    public abstract String getOperationStr(int aOperation);
    
    public int getOperation()
    {
        return fOperation;
    }

    /**
     * Clears both caches because the operation name appears in each rendering.
     */
    public void setOperation(int aOperation)
    {
        fOperation = aOperation;
        fToStringValue = null;
        fHTMLStringValue = null;
    }
    
    /**
     * Restituisce il valore double <BR>
     * @param aValue Value
     * @return double
     * @throws java.lang.IllegalArgumentException Se il valore non è un Number né una String numerica
     */
    protected double getDouble(Object aValue)
    {
        double result = 0;

        // Numbers convert directly and strings are parsed, so 7 and "7.0" both give 7.0. A
        // non-numeric string raises NumberFormatException from Double.parseDouble, and any other
        // type raises IllegalArgumentException carrying its text.
        if(aValue instanceof Number)
            result = ((Number)aValue).doubleValue();
        else if(aValue instanceof String)
            result = Double.parseDouble((String)aValue);
        else
            throw new IllegalArgumentException(aValue.toString());
        
        return result;
    }

    /**
     * Restituisce il valore String[] dalla stringa passata.
     * I valori all'interno della stringa possono essere separati : 
     * <UL>
     * <LI>; punto e virgola
     * <LI>\n new line
     * <LI>\f form feed
     * <LI>\r return cariage return 
     * <BR>
     * Ogni elemento viene eseguito un TRIM.
     * </UL>
     * @param aValue String
     */
    protected static String[] splitList(String aValue)
    {
        // The character class splits on any single semicolon, newline, form feed or carriage
        // return, so a "\r\n" line end yields an empty piece between its two characters.
        String[] s = aValue.split("[;"+
                                   "\n"+ //newline 
                                   "\f"+ //formfeed 
                                   "\r"+ //carriage return
                                   "]" );
        ArrayList result = new ArrayList();
        
        for(int i=0; i < s.length; i++)
        {
           String v = s[i].trim();
           // Pieces that are empty after trimming are dropped: " 1;;2\r\n3 " gives {"1","2","3"}.
           if(!"".equals(v))
               result.add(v);
        }
        
        return (String[])result.toArray(new String[result.size()]);
    }
    
    /**
     * Verifica se il valore è presente nella lista.
     * @param aValue Object
     * @param aList Object Deve essere una lista separata da ; (punto e virgola) o da fine riga
     * @return boolean
     */
    protected static boolean inList(Object aValue, Object aList)
    {
        boolean result = false;

        // Only a String list is searched; any other list type, null included, gives false.
        if(aList instanceof String)
        {
            String[] list = splitList((String)aList);

            for(int i=0; !result && list != null && i < list.length; i++)
            {
                // Case-insensitive match of the value's text against each entry, stopping at the
                // first hit: "abc" is found in "ABC;def".
                result = aValue.toString().equalsIgnoreCase(list[i].trim());
            }
        }
        
        return result;
    }
    
    /**
     *  
     * @return String
     */
    public String toString()
    {
        // Built once and kept until a setter clears it; because the field is transient, it is also
        // rebuilt after deserialization.
        if(fToStringValue == null)
        {
            fToStringValue = "";

            // A key is shown bare and a literal in double quotes whatever its type: key "age", an
            // operation named GREATER and literal 18 give age GREATER "18".
            if(fFirstOperandKey != null)
                fToStringValue += fFirstOperandKey;
            else 
                fToStringValue += ("\"" + fFirstOperandValue + "\"");
            
            fToStringValue += (" " + getOperationStr(fOperation)); 
            
            // Unary operations stop after the operation name.
            if(isBinaryOperation(fOperation))
            {
                fToStringValue += " ";
                if(fSecondOperandKey != null)
                    fToStringValue += fSecondOperandKey;
                else 
                    fToStringValue += ("\"" + fSecondOperandValue + "\"");
            }
        }
        return fToStringValue;
    }
    
    /**
     * Rappresentazione come stringa in formato HTML.
     * Restituisce semplicemente il valore nella variabile fHTMLStringValue.
     * @return String
     */
    public String getHTMLStringValue()
    {
        // Returns the cache as it stands: null until toHtmlString or setHTMLStringValue fills it,
        // and null again after a setter clears it.
        return fHTMLStringValue;
    }
    
    /**
     * Rappresentazione come stringa in formato HTML.
     * @param aHTMLStringValue String
     */
    public void setHTMLStringValue(String aHTMLStringValue)
    {
        // Stored as is and returned by toHtmlString until an operand or operation setter clears
        // it.
        fHTMLStringValue = aHTMLStringValue;
    }
    
    public static String operandValueToString(Object aValue)
    {
        // Strings get double quotes, Bytes get single quotes, null becomes "N/A", and anything
        // else uses its toString.
        if(aValue instanceof String)
            return "\"" + aValue + "\"";
        else if(aValue instanceof Byte)
            return "\'" + aValue + "\'";
        else 
            return aValue != null ? aValue.toString() : "N/A";
    }
    
    /**
     *  
     * @return String
     */
    public String toHtmlString()
    {
        // Same layout as toString, wrapped in html tags: keys stay plain, literals go in blue font
        // tags, and the operation name sits in its own font tag.
        if(fHTMLStringValue == null)
        {
            fHTMLStringValue = "<html>";

            if(fFirstOperandKey != null)
                fHTMLStringValue += fFirstOperandKey;
            else
            {
                // Calls here bind to this class's static operandValueToString even in subclasses,
                // because static methods are hidden, not overridden.
                fHTMLStringValue += " <font color=\"blue\">";
                fHTMLStringValue += operandValueToString(fFirstOperandValue);
                fHTMLStringValue += "</font>";
            }
            
            
                
            fHTMLStringValue += " <font color=#33cc00>";
            
            fHTMLStringValue += (" " + getOperationStr(fOperation));
            
            fHTMLStringValue += "</font>";
            
            if(isBinaryOperation(fOperation))
            {
                if(fSecondOperandKey != null)
                    fHTMLStringValue += " " + fSecondOperandKey;
                else
                {
                    fHTMLStringValue += " <font color=\"blue\">";                
                    fHTMLStringValue += operandValueToString(fSecondOperandValue);
                    fHTMLStringValue += "</font>";
                }
            }

            fHTMLStringValue += "</html>";
        }
        return fHTMLStringValue;
    }
    
    /**
     *  
     * @return Object
     */
    public Object clone()
    {
        try
        {
            // Object.clone gives a shallow copy: operand values are shared, and the cached
            // renderings are copied along with the state they describe.
            return super.clone();
        }
        catch(Exception aException)
        {
            // Object.clone throws only for classes that are not Cloneable, which Condition rules
            // out here.
            return null;
        }
    }
}
