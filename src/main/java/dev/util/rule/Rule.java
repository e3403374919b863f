package dev.util.rule;

/**
 * Base for rules that evaluate a condition against a RuleContext. They report TRUE 1, FALSE 2 or
 * ERROR 3, and ConditionResult compares against these codes.
 */
public abstract class Rule
{
    /**
     * Codice risultato vero.
     */
    public static final int RESULT_CODE_TRUE = 1;
    
    /**
     * Codice risultato falso.
     */
    public static final int RESULT_CODE_FALSE = 2;
    
    /**
     * Codice risultato errore.
     */
    public static final int RESULT_CODE_ERROR = 3;
    

    /**
     * Condition
     */
    protected Condition fCondition;

    /**
     * Nome
     */
    protected String fName;
    
    /**
     * Descrizione
     */
    protected String fDescription;
    
    /**
     * Rules start enabled.
     */
    protected boolean fEnabled = true;

    public Rule()
    {
    }

    public Rule(Condition aCondition)
    {
        // The condition may be null; BasicRule then returns ERROR, and AccessListRule runs its
        // lists anyway.
        fCondition = aCondition;
    }

    public Condition getCondition()
    {
        return fCondition;
    }
    
    public void setCondition(Condition aCondition)
    {
        fCondition = aCondition;
    }

    /**
     *  
     * @param aRuleContext RuleContext
     * @return RuleResult
     */
    public abstract RuleResult execute(RuleContext aRuleContext);

    /**
     * Descrizione. 
     * @return String
     */
    public String getDescription()
    {
        return fDescription;
    }

    /**
     * Descrizione. 
     * @param aDescription String
     */
    public void setDescription(String aDescription)
    {
        fDescription = aDescription;
    }

    /**
     * Abilitata. 
     * @return boolean
     */
    public boolean isEnabled()
    {
        return fEnabled;
    }

    /**
     * Abilitata. 
     * @param aEnabled boolean
     */
    public void setEnabled(boolean aEnabled)
    {
        fEnabled = aEnabled;
    }

    /**
     * Nome. 
     * @return String
     */
    public String getName()
    {
        return fName;
    }

    /**
     * Nome. 
     * @param aName String
     */
    public void setName(String aName)
    {
        fName = aName;
    }
}
