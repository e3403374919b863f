package dev.util.rule;

import java.util.EventListener;

/**
 * Listener notified after each rule executed by a {@link RuleQueue}.
 */
public interface RuleQueueListener extends EventListener
{
  /**
   * Called once for each enabled rule, after it returns and before the queue decides whether to
   * stop.
   */
  public void ruleExecuted(RuleQueue aRuleQueue, RuleContext aRuleContext, Rule aRule, RuleResult aResult);
}
