package dev.util.rule;

public class NotCondition extends ComplexCondition
{
    /**
     * Wraps a single condition in an AND list, so the inherited evaluate returns that condition's
     * result unchanged.
     */
    public NotCondition(Condition aCondition)
    {
        super(new Condition[]{ aCondition });
    }

    /**
     * Invoca la evaluate della super classe e modifica il risultato invertendolo.
     * (il resultCode = TRUE > FALSE e il resultCode = FALSE -> TRUE).
     */
    public ConditionResult evaluate(RuleContext aRuleContext)
    {
        ConditionResult result = super.evaluate(aRuleContext);
        
        // TRUE and FALSE swap and keep the message; ERROR passes through as it is.
        if(result.getResultCode() == Rule.RESULT_CODE_TRUE)
            result = new ConditionResult(Rule.RESULT_CODE_FALSE, result.getMessage());
        else if(result.getResultCode() == Rule.RESULT_CODE_FALSE)
            result = new ConditionResult(Rule.RESULT_CODE_TRUE, result.getMessage());
        
        return result;
    }
}
