package dev.util.rule;

import java.util.HashMap;
import java.util.Map;

/**
 * Map-backed RuleContext in which a null value and a missing key mean the same thing.
 */
public class BasicRuleContext implements RuleContext
{
    /**
     * Values
     */
    protected Map fValues;
    
    
    public BasicRuleContext()
    {
    }

    public BasicRuleContext(Map aValues)
    {
        // The map is kept, not copied, so putValue writes through to the caller's map.
        fValues = aValues;
    }
    
    /**
     * Values
     * @return Map
     */
    protected Map getValues()
    {
        // The map is created on first use, so the no-argument constructor needs none.
        if(fValues == null)
            fValues = new HashMap();

        return fValues;
    }
 
    /**
     * Restituisce un valore.
     * @param aKey Object
     * @return Object
     */
    public Object getValue(Object aKey, Object aDefaultValue)
    {
        Object result = getValues().get(aKey);
        return result != null ? result : aDefaultValue;
    }
    
    /**
     * Imposta un valore; se il valore è nullo la chiave viene rimossa.
     * @param aKey Object
     * @param aValue Object
     */
    public void putValue(Object aKey, Object aValue)
    {
        // Removing on null keeps the map free of null values.
        if(aValue != null)
            getValues().put(aKey, aValue);
        else
            getValues().remove(aKey);
    }
    
    /**
     * Valore booleano.
     * @param aKey Object
     * @return boolean
     */
    public static boolean getBoolean(BasicRuleContext aBasicRuleContext, Object aKey, boolean aDefaultValue)
    {
        Object value = aBasicRuleContext.getValue(aKey, null);
        // Any stored non-Boolean value, even the string "true", yields false rather than the
        // default.
        return (value != null) ? Boolean.TRUE.equals(value) : aDefaultValue;
    }
    
    /**
     * Imposta un valore booleano.
     * @param aKey Object
     * @param aValue Object
     */
    public static void putBoolean(BasicRuleContext aBasicRuleContext, Object aKey, boolean aValue)
    {
        aBasicRuleContext.putValue(aKey, aValue ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Restituisce un valore intero.
     * @param aKey Object
     * @return int
     */
    public static int getInt(BasicRuleContext aBasicRuleContext, Object aKey, int aDefaultValue)
    {
        Object value = aBasicRuleContext.getValue(aKey, null);
        // A stored value must be an Integer, or the cast throws.
        return (value != null) ? ((Integer)value).intValue() : aDefaultValue;
    }

    /**
     * Imposta un valore intero.
     * @param aKey Object
     * @param aValue Object
     */
    public static void putInt(BasicRuleContext aBasicRuleContext, Object aKey, int aValue)
    {
        aBasicRuleContext.putValue(aKey, new Integer(aValue));
    }
}
