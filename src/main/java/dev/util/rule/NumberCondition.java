/*
 * Numeric condition: it resolves the first operand as a Number and compares its double value with
 * the second operand under an operation code, giving TRUE, FALSE or ERROR. Codes map to names both
 * ways through a static table, which is used to parse names and to label the renderings inherited
 * from BasicCondition. The second operand is converted with getDouble for comparisons, split and
 * parsed with a shared locale number format for list checks, and used as a regular expression for
 * LIKE. Failures inside the comparison step become ERROR results rather than exceptions.
 */
package dev.util.rule;

import dev.util.HashDualMap;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Pattern;

public class NumberCondition extends BasicCondition
{
    /**
     * Codes start at 1, so OP_NONE (0) from BasicCondition matches no case: evaluate gives FALSE
     * for a present value and ERROR for a missing one.
     */
    public static final int OP_EQUAL = 1;
    public static final int OP_NOT_EQUAL = 2;
    public static final int OP_GREATER = 3;
    public static final int OP_GREATER_EQUAL = 4;
    public static final int OP_LESS = 5;
    public static final int OP_LESS_EQUAL = 6;
    public static final int OP_HAS_VALUE = 7;
    public static final int OP_HAS_NO_VALUE = 8;
    public static final int OP_IN_LIST = 9;
    public static final int OP_NOT_IN_LIST = 10;
    public static final int OP_LIKE = 11;
    public static final int OP_NOT_LIKE = 12;
    
    public static final String STR_OP_NOT_EQUAL = "NOT_EQUALS";
    public static final String STR_OP_EQUAL = "EQUALS";
    public static final String STR_OP_GREATER = "GREATER";
    public static final String STR_OP_GREATER_EQUAL = "GREATER_EQUAL";
    public static final String STR_OP_LESS = "LESS";
    public static final String STR_OP_LESS_EQUAL = "LESS_EQUAL";
    public static final String STR_OP_HAS_VALUE = "HAS_VALUE";
    public static final String STR_OP_HAS_NO_VALUE = "HAS_NO_VALUE";
    public static final String STR_OP_IN_LIST = "IN_LIST";
    public static final String STR_OP_NOT_IN_LIST = "NOT_IN_LIST";
    public static final String STR_OP_LIKE = "LIKE";
    public static final String STR_OP_NOT_LIKE = "NOT_LIKE";
    
    /**
     * Operazioni disponibili.
     */
    public static final int[] AVAILABLE_OPERATIONS = new int[] { OP_EQUAL, OP_NOT_EQUAL,
                                                                 OP_GREATER, OP_GREATER_EQUAL, 
                                                                 OP_LESS, OP_LESS_EQUAL, 
                                                                 OP_HAS_VALUE, OP_HAS_NO_VALUE,
                                                                 OP_IN_LIST, OP_NOT_IN_LIST,
                                                                 OP_LIKE, OP_NOT_LIKE};

    /**
     * Filled once in the static block with code-to-name pairs; get finds a name by code and getKey
     * finds a code by name.
     */
    protected static final HashDualMap fOperationMap = new HashDualMap();

    /**
     * One shared instance for the default locale, so list parsing follows that locale's decimal
     * and grouping marks.
     */
    protected static final NumberFormat fNumberFormat;
    
    static
    {
        fOperationMap.put(new Integer(OP_NOT_EQUAL), STR_OP_NOT_EQUAL);
        fOperationMap.put(new Integer(OP_EQUAL), STR_OP_EQUAL);
        fOperationMap.put(new Integer(OP_GREATER), STR_OP_GREATER);
        fOperationMap.put(new Integer(OP_GREATER_EQUAL), STR_OP_GREATER_EQUAL);
        fOperationMap.put(new Integer(OP_LESS), STR_OP_LESS);
        fOperationMap.put(new Integer(OP_LESS_EQUAL), STR_OP_LESS_EQUAL);
        fOperationMap.put(new Integer(OP_HAS_VALUE), STR_OP_HAS_VALUE);
        fOperationMap.put(new Integer(OP_HAS_NO_VALUE), STR_OP_HAS_NO_VALUE);
        fOperationMap.put(new Integer(OP_IN_LIST), STR_OP_IN_LIST);
        fOperationMap.put(new Integer(OP_NOT_IN_LIST), STR_OP_NOT_IN_LIST);
        fOperationMap.put(new Integer(OP_LIKE), STR_OP_LIKE);
        fOperationMap.put(new Integer(OP_NOT_LIKE), STR_OP_NOT_LIKE);
        
        // Captures the default locale at class load; later changes to the default do not affect
        // it.
        fNumberFormat = NumberFormat.getNumberInstance();
    }

    /**
     * 
     * @param anOperation String
     * @return int
     */
    public static int getOperation(String anOperation)
    {
        // An unknown name ends in IllegalArgumentException rather than a code.
        Integer op = (Integer)fOperationMap.getKey(anOperation);
        if(op == null)
            throw new IllegalArgumentException("Invalid operation: " + anOperation);
        return op.intValue();
    }
    
    /**
     * 
     * @param anOperation int
     * @return String
     */
    public static String getOperationStrStatic(int anOperation)
    {
        // Boxes the code to match the Integer keys stored in the static block.
        return (String)fOperationMap.get(new Integer(anOperation));
    }
    
    /**
     * 
     * @param anOperation int
     * @return String
     */
    public String getOperationStr(int anOperation)
    {
        return getOperationStrStatic(anOperation);
    }
    
    public NumberCondition()
    {
    }

    public NumberCondition(String aFirstOperandKey, int aOperation, String aSecondOperandKey)
    {
        super(aFirstOperandKey, aOperation, aSecondOperandKey);
    }

    public NumberCondition(String aFirstOperandKey, int aOperation, Object aSecondOperandValue)
    {
        super(aFirstOperandKey, aOperation, aSecondOperandValue);
    }

    public NumberCondition(Object aFirstOperandValue, int aOperation, String aSecondOperandKey)
    {
        super(aFirstOperandValue, aOperation, aSecondOperandKey);
    }
    
    /**
     * Restituisce le operazioni utilizzabili da questa condizione.
     * @return Int[]
     */
    public int[] getAvailableOperations()
    {
        // Returns the shared static array itself, not a copy.
        return AVAILABLE_OPERATIONS;
    }    
	
    /**
     *  
     * @param aRuleContext RuleContext
     * @return ConditionResult
     */
    public ConditionResult evaluate(RuleContext aRuleContext)
    {
        ConditionResult result = null;
        
        // Precondition: the resolved first operand is a Number or null. The cast sits outside the
        // try, so another type throws ClassCastException to the caller.
        Number value = (Number)getFirstOperandValue(aRuleContext);
        boolean resultCode = false;

        // A missing first operand answers only the presence checks: HAS_VALUE gives FALSE,
        // HAS_NO_VALUE gives TRUE, and any other operation gives an ERROR naming the key.
        if(value == null)
        {
            switch(fOperation)
            {
                case OP_HAS_VALUE:
                    resultCode = (value != null);
                    break;
                case OP_HAS_NO_VALUE:
                    resultCode = (value == null);
                    break;

                default:
                    result = new ConditionResult(Rule.RESULT_CODE_ERROR, "No value found: " + fFirstOperandKey);
            }
        }
        else
        {
            double double1 = value.doubleValue();
            Object secondOperandValue = getSecondOperandValue(aRuleContext);
            
            // Exceptions from getDouble or from like's pattern compile are turned into an ERROR
            // result quoting the second operand.
            try
            {
                switch(fOperation)
                {
                    case OP_EQUAL:
                        // Exact double comparison: 5 (Integer) against "5" gives 5.0 == 5.0, which
                        // is TRUE.
                        resultCode = (double1 == getDouble(secondOperandValue));
                        break;
                        
                    case OP_NOT_EQUAL:
                        resultCode = (double1 != getDouble(secondOperandValue));
                        break;
        
                    case OP_GREATER:
                        resultCode = (double1 > getDouble(secondOperandValue));
                        break;
        
                    case OP_GREATER_EQUAL:
                        resultCode = (double1 >= getDouble(secondOperandValue));
                        break;
        
                    case OP_LESS:
                        resultCode = (double1 < getDouble(secondOperandValue));
                        break;
        
                    case OP_LESS_EQUAL:
                        resultCode = (double1 <= getDouble(secondOperandValue));
                        break;
        
                    case OP_HAS_VALUE:
                        // A present value always satisfies HAS_VALUE. HAS_NO_VALUE has no case
                        // here, so a present value leaves resultCode false and gives FALSE, as
                        // does any unlisted code.
                        resultCode = true;
                        break;
        
                    case OP_IN_LIST:
                        // Java picks the double overload below, not the inherited text-matching
                        // inList, because double1 matches it without boxing.
                        resultCode = inList(double1, secondOperandValue);
                        break;
        
                    case OP_NOT_IN_LIST:
                        // A list that is not a String or fails to parse counts as not containing
                        // the value, so this gives TRUE in that case.
                        resultCode = !inList(double1, secondOperandValue);
                        break;
        
                    case OP_LIKE:
                        // The pattern is matched against the double's text, so 5 becomes "5.0":
                        // "5" does not match, but "5\\.0" or "5.*" does.
                        resultCode = like(double1, secondOperandValue);
                        break;
        
                    case OP_NOT_LIKE:
                        resultCode = !like(double1, secondOperandValue);
                        break;
                }
            }
            catch(Exception aException)
            {
                result = new ConditionResult(Rule.RESULT_CODE_ERROR, "Unable to parse value: " + secondOperandValue);
            }
        }

        // An ERROR built above wins; otherwise the boolean becomes TRUE or FALSE.
        return (result != null) ? result : new ConditionResult(resultCode ? Rule.RESULT_CODE_TRUE : Rule.RESULT_CODE_FALSE);
    }
    
    public boolean isBinaryOperation(int aOperation)
    {
        // Every code except the two presence checks counts as binary, unknown codes included, so
        // the renderings append the second operand for them.
        return (aOperation != OP_HAS_VALUE &&
                aOperation != OP_HAS_NO_VALUE);
    }
    
    protected static boolean like(double aValue, Object aPattern)
    {
        // Whole-string match via Pattern.matches on String.valueOf text, which gives forms such as
        // "5.0", or "1.0E10" for large values.
        return Pattern.matches(aPattern.toString(), String.valueOf(aValue));
    }
    
    /**
     * Restituisce il valore Number[] dalla stringa passata.
     * Utilizza il metodo splitList della super classe per estrarre i valori 
     * all'interno della stringa e quindi esegue il parsing di ognuno.
     * @param aValue String
     */
    public static Number[] parseList(String aValue) throws ParseException
    {
        // Every entry must parse; the first failure throws ParseException and no partial array is
        // returned.
        String[] list = splitList(aValue);
        Number[] result = new Number[list.length];
        
        // The format is shared and not thread safe.
        synchronized (fNumberFormat)
        {
            for(int i=0; i < list.length; i++)
                result[i] = fNumberFormat.parse(list[i]);
        }
        
        return result;
    }
    
    /**
     * @param aValue double
     * @param aList Object Deve essere una lista separata da ; (punto e virgola) o da fine riga
     * @return boolean
     */
    protected static boolean inList(double aValue, Object aList)
    {
        boolean result = false;

        try
        {
            // A non-String list fails this cast inside the try, and the method then returns false.
            Number[] list = parseList((String)aList);

            for(int i=0; !result && i < list.length; i++)
            {
                // Compares as doubles and stops at the first equal entry: 4 against "3; 4" gives
                // true.
                result = aValue == list[i].doubleValue();
            }
        }
        catch(Exception aException)
        {
        }
        
        return result;
    }
    
    public static String operandValueToString(Object aValue)
    {
        // Plain text for any value, "N/A" for null. As a static method it hides the base version
        // rather than overriding it, so base-class renderings still quote strings.
        return (aValue != null) ? aValue.toString() : "N/A"; 
    }

    
    /**
     * Restituisce la stringa associata all'operazione.
     * @return String
     */
    public String getOperationStr()
    {
        // Name of this condition's own operation, the same lookup as getOperationStr(fOperation).
        return getOperationStrStatic(fOperation);
    }
}
