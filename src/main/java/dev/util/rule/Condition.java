package dev.util.rule;

import java.io.Serializable;

/**
 * clone is redeclared here as public, so callers can copy conditions through the interface.
 */
public interface Condition extends Cloneable, Serializable
{
	/**
	 * Valuta la condizione sulla base del RuleContext.
	 * @param aRuleContext RuleContext
	 * @return ConditionResult
	 */
    ConditionResult evaluate(RuleContext aRuleContext);

    /**
     * Clona questa istanza.
     * @return Object
     */
    Object clone();
}
