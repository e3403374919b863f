/*
 * Rule whose outcome is exactly its condition's result code and message.
 */
package dev.util.rule;

public class BasicRule extends Rule
{
    public BasicRule()
    {
        super();
    }
    
    public BasicRule(Condition aCondition)
    {
        super(aCondition);
    }

    /**
     *  
     * @param aRuleContext RuleContext
     * @return RuleResult
     */
    public RuleResult execute(RuleContext aRuleContext)
    {
        // Without a condition, the rule reports ERROR instead of throwing.
        if(fCondition != null)
        {
            ConditionResult result = fCondition.evaluate(aRuleContext);
            return new RuleResult(result.getResultCode(), result.getMessage(), null);
        }
        else
        {
            return new RuleResult(RESULT_CODE_ERROR, "No condition specified", null);
        }
    }
}
