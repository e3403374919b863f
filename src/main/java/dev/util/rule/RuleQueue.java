/*
 * Runs a list of rules in list order when the queue's own condition allows it, and returns the
 * result of the last rule run. A break mode can stop the run early on a true, false or error
 * result. Each executed rule is reported to listeners. The listeners are held in a Vector that is
 * replaced on every change rather than edited in place.
 */
package dev.util.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Rule executing a list of rules one after another, optionally stopping on a given result.
 */
public class RuleQueue extends Rule
{

  public int getBreak()
  {
    return fBreak;
  }

  public void setBreak(int aBreak)
  {
    fBreak = aBreak;
  }

  /**
   * Break modes for fBreak. BREAK_NO, and any value not handled in execute, runs every enabled
   * rule.
   */
  public static final int BREAK_NO = 1;
  public static final int BREAK_ON_FALSE = 2;
  public static final int BREAK_ON_TRUE = 3;
  public static final int BREAK_ON_ERROR = 4;

  protected List fRules = new ArrayList();
  protected int fBreak = BREAK_NO;

  public RuleQueue()
  {
  }

  public RuleQueue(Rule aRule)
  {
    fRules.add(aRule);
  }

  public RuleQueue(List aRules)
  {
    if (aRules != null)
      fRules.addAll(aRules);
  }

  public List getRules()
  {
    return fRules;
  }

  protected void ruleExecuted(RuleContext aRuleContext, Rule aRule, RuleResult aResult)
  {
    fireRuleExecuted(aRuleContext, aRule, aResult);
  }

  public RuleResult execute(RuleContext aRuleContext)
  {
    return execute(aRuleContext, null);
  }

  public RuleResult execute(RuleContext aRuleContext, RuleResult aDefault)
  {
    RuleResult result = null;
    // A null condition counts as TRUE, so the queue then runs without a guard.
    ConditionResult conditionResult = getCondition() != null ? getCondition().evaluate(aRuleContext) : ConditionResult.TRUE;
    if (conditionResult.isTrue())
    {
      Iterator rules = fRules.iterator();
      loop: while (rules.hasNext())
      {
        Rule rule = (Rule)rules.next();
        if (rule.isEnabled())
        {
          // Each run overwrites result, so the value returned is the result of the last enabled
          // rule that ran, not a combination of all of them.
          result = rule.execute(aRuleContext);
          ruleExecuted(aRuleContext, rule, result);
          // Example: with BREAK_ON_FALSE and rules giving TRUE, FALSE, TRUE, the loop stops after
          // the second rule and returns FALSE; the third rule is never run.
          switch (fBreak)
          {
            case BREAK_ON_TRUE:
              if (result.isTrue())
                break loop;
              break;
            case BREAK_ON_FALSE:
              if (result.isFalse())
                break loop;
              break;
            case BREAK_ON_ERROR:
              if (result.isError())
                break loop;
              break;
          }
        }
      }
    }
    else
      result = new RuleResult(conditionResult.getResultCode(), conditionResult.getMessage());

    // result is still null only when the condition passed but no enabled rule ran, for example an
    // empty list. aDefault is then returned, which is null when called through
    // execute(aRuleContext).
    return result != null ? result : aDefault;
  }

  /**
   * Stays null until the first listener is added, and it is not serialized.
   */
  transient Vector fRuleQueueListeners;

  public synchronized void addRuleQueueListener(RuleQueueListener l)
  {
    // Copy-on-write: a new Vector replaces the field, so a snapshot held by fireRuleExecuted is
    // never changed while it is being iterated. Adding a listener that is already present does
    // nothing.
    Vector v = fRuleQueueListeners == null ? new Vector(2) : (Vector)fRuleQueueListeners.clone();
    if (!v.contains(l))
    {
      v.addElement(l);
      fRuleQueueListeners = v;
    }
  }

  public synchronized void removeRuleQueueListener(RuleQueueListener l)
  {
    if (fRuleQueueListeners != null && fRuleQueueListeners.contains(l))
    {
      Vector v = (Vector)fRuleQueueListeners.clone();
      v.removeElement(l);
      fRuleQueueListeners = v;
    }
  }

  protected void fireRuleExecuted(RuleContext aRuleContext, Rule aRule, RuleResult aResult)
  {
    if (fRuleQueueListeners != null)
    {
      // Reads the current snapshot once. Listeners added or removed during notification take
      // effect only from the next call.
      Vector listeners = fRuleQueueListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((RuleQueueListener)listeners.elementAt(i)).ruleExecuted(this, aRuleContext, aRule, aResult);
    }
  }

}
