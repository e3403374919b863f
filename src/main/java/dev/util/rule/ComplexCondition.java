package dev.util.rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Combines conditions with AND or OR, evaluated in list order and stopping early where the outcome
 * is decided.
 */
public class ComplexCondition implements Condition
{
    public static final long serialVersionUID = 1L;
    
	
	/**
     * Condizioni.
     */
    protected List fConditions;
    
    /**
     * Operazioni : AND (true) o OR (false).
     */
    protected boolean fANDOperation = true;
    
    public ComplexCondition(boolean aANDOperation)
    {
        this();
        fANDOperation = aANDOperation; 
    }

    public ComplexCondition()
    {
        fConditions = new ArrayList();
    }
    
    public ComplexCondition(Condition[] aConditions)
    {
        this(aConditions, true);
    }

    public ComplexCondition(Condition[] aConditions, boolean aANDOperation)
    {
        this();
        if(aConditions != null)
            fConditions.addAll(Arrays.asList(aConditions));
        fANDOperation = aANDOperation;
    }
    
    public ComplexCondition(Collection aConditions)
    {
        this(aConditions, true);
    }
    
    public ComplexCondition(Collection aConditions, boolean aANDOperation)
    {
        // The collection is copied, so later changes to it do not affect this condition.
        fConditions = new ArrayList(aConditions);
        if(fConditions == null)
            fConditions = new ArrayList();
        fANDOperation = aANDOperation;
    }
    
    /**
     * Condizioni.
     * @return List
     */
    public List getConditions()
    {
        // Returns the live list, so changes to it affect later evaluations.
        return fConditions;
    }


    /**
     * Metodo invocato dopo la valutazione di una condizione.
     * @param aCondition Condition
     */
    protected void conditionEvaluated(RuleContext aRuleContext, Condition aCondition, ConditionResult aResult)
    {
    }

    /**
     *  
     * @param aRuleContext RuleContext
     * @return ConditionResult
     */
    public ConditionResult evaluate(RuleContext aRuleContext)
    {
        ConditionResult result = null;
        
        Iterator conditions = fConditions.iterator();
        while(conditions.hasNext())
        {
            Condition condition = (Condition)conditions.next();
            ConditionResult current = condition.evaluate(aRuleContext);
            // The hook runs for every evaluated condition, including the one that stops the loop.
            conditionEvaluated(aRuleContext, condition, current);

            //Se è un AND le condizioni devono essere TUTTE vere e quella valutata è falsa allora possiamo
            //già terminare
            //Se è un OR le condizioni non devono essere TUTTE false per cui basta che ce ne sia una
            //vera
            if((isANDOperation() && current.isFalse()) ||
               (!isANDOperation() && current.isTrue()))
            {
                // AND stops at the first FALSE and OR at the first TRUE.
                result = current;
                break;
            }
            
            // Otherwise the last result wins, but an ERROR is kept: AND of TRUE, ERROR, TRUE gives
            // ERROR, as does OR of FALSE, ERROR, FALSE.
            if (result == null || !result.isError())
                result = current;
        }
        
        // An empty list gives FALSE for both AND and OR.
        return (result != null) ? result : new ConditionResult(Rule.RESULT_CODE_FALSE, "No conditions specified"); 
    }

    /**
     * Operazioni : AND (true) o OR (false). Restituisce il valore fANDOperation.
     * @return boolean
     */
    public boolean isANDOperation()
    {
        return fANDOperation;
    }
    
    /**
     * Operazioni : AND (true) o OR (false). Imposta il valore fANDOperation.
     * @param aANDOperation boolean
     */
    public void setANDOperation(boolean aANDOperation)
    {
        fANDOperation = aANDOperation;
    }

    /**
     * Rappresentazione come stringa. Restituisce il valore fixo "(...)".
     * @return String
     */
    public String toString()
    {
        return "(...)";
    }

    /**
     *  
     * @return Object
     */
    public Object clone()
    {
        try
        {
            // Shallow copy, so the clone shares fConditions with the original.
            return super.clone();
        }
        catch(Exception aException)
        {
            return null;
        }
    }
}
