package dev.util.rule;

import java.util.List;

/**
 * Whitelist contains items which should be allowed.
 * Blacklist contains items which should be forbidden.
 */
public class AccessListRule extends Rule
{
    /**
     * Whitelist.
     */
    protected RuleQueue fWhiteList;
    /**
     * Blacklist.
     */
    protected RuleQueue fBlackList;

    /**
     * Each condition is wrapped in a single-rule queue, and both queues are set to break on the
     * first TRUE.
     */
    public AccessListRule(Condition aWhiteList, Condition aBlackList)
    {
        fWhiteList = new RuleQueue(new BasicRule(aWhiteList));
        fWhiteList.setBreak(RuleQueue.BREAK_ON_TRUE);
        fBlackList = new RuleQueue(new BasicRule(aBlackList));
        fBlackList.setBreak(RuleQueue.BREAK_ON_TRUE);
    }
    
    public AccessListRule(List aWhiteList, List aBlackList)
    {
        fWhiteList = new RuleQueue(aWhiteList);
        fWhiteList.setBreak(RuleQueue.BREAK_ON_TRUE);
        fBlackList = new RuleQueue(aBlackList);
        fBlackList.setBreak(RuleQueue.BREAK_ON_TRUE);
    }
    
    public AccessListRule()
    {
        // The cast selects the List constructor, because a bare pair of nulls would be ambiguous
        // between the two overloads.
        this((List)null, null);
    }
    
    public RuleQueue getBlackList()
    {
        return fBlackList;
    }
    
    public RuleQueue getWhiteList()
    {
        return fWhiteList;
    }
    
    /**
     * Se la condizione della regola non è verificata si restituisce il suo risultato.
     * Altrimenti si esegue fWhiteList: un risultato diverso da FALSE viene restituito invariato.
     * Se il risultato è FALSE si esegue fBlackList e il suo risultato viene invertito
     * (FALSE -> TRUE, TRUE -> FALSE); gli errori vengono restituiti invariati.
     * @param aRuleContext RuleContext
     * @return RuleResult
     */
    public RuleResult execute(RuleContext aRuleContext)
    {
        RuleResult result = null;

        // With no condition set, the lists are always consulted.
        ConditionResult conditionResult = (getCondition() != null ? getCondition().evaluate(aRuleContext) : ConditionResult.TRUE);
        if(conditionResult.isTrue())
        {
            result = getWhiteList().execute(aRuleContext, RuleResult.FALSE);

            // Only a whitelist FALSE consults the blacklist; TRUE and ERROR are returned as they
            // are.
            if(result.isFalse())
            {
                result = getBlackList().execute(aRuleContext, RuleResult.FALSE);

                // Blacklist FALSE means allowed and TRUE means forbidden; ERROR passes through
                // unchanged.
                if(result.isFalse())
                    result = RuleResult.TRUE;
                else if(result.isTrue())
                    result = RuleResult.FALSE;
            }
        }
        else
        {
            // A FALSE or ERROR condition is copied with its message, and neither list is run.
            result = new RuleResult(conditionResult.getResultCode(), conditionResult.getMessage());
        }
        return result;
    }
}
