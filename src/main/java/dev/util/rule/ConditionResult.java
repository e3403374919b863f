package dev.util.rule;

/**
 * Pairs a Rule result code with an optional message; TRUE and FALSE are shared instances that
 * carry no message.
 */
public class ConditionResult
{
    /**
     * Risultato valutazione vera.
     */
    public static final ConditionResult TRUE = new ConditionResult(Rule.RESULT_CODE_TRUE);
    
    /**
     * Risultato valutazione falso.
     */
    public static final ConditionResult FALSE = new ConditionResult(Rule.RESULT_CODE_FALSE);

    
    /**
     * Codice del risultato.
     */
    protected int fResultCode = Rule.RESULT_CODE_FALSE;
    
    /**
     * Messaggio relativo al risultato.
     */
    protected String fMessage;
    
    public ConditionResult(int aResultCode, String aMessage)
    {
        fResultCode = aResultCode;
        fMessage = aMessage;
    }
    
    public ConditionResult(int aResultCode)
    {
        // The message stays null.
        fResultCode = aResultCode;
    }

    /**
     * Messaggio relativo al risultato. 
     * @return String
     */
    public String getMessage()
    {
        return fMessage;
    }

    /**
     * Codice del risultato. 
     * @return int
     */
    public int getResultCode()
    {
        return fResultCode;
    }
    
    /**
     * La condizione è vera?
     * @return boolean
     */
    public boolean isTrue()
    {
        // A code other than the three Rule constants makes isTrue, isFalse and isError all return
        // false.
        return fResultCode == Rule.RESULT_CODE_TRUE;
    }
    
    /**
     * La condizione è falsa?
     * @return boolean
     */
    public boolean isFalse()
    {
        return fResultCode == Rule.RESULT_CODE_FALSE;
    }
    
    /**
     * La condizione è errore?
     * @return boolean
     */
    public boolean isError()
    {
        return fResultCode == Rule.RESULT_CODE_ERROR;
    }
}
