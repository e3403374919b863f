package dev.util.rule;

import java.util.Map;

/**
 * Result of executed rule.
 */
public class RuleResult
{

  /** Result is true. */
  public static final RuleResult TRUE = new RuleResult(Rule.RESULT_CODE_TRUE);
  /** Result is false. */
  public static final RuleResult FALSE = new RuleResult(Rule.RESULT_CODE_FALSE);

  /**
   * Result code of executed rule: 1 (true), 2 (false), 3 (error).
   */
  protected int fResultCode = Rule.RESULT_CODE_FALSE;
  /**
   * Null unless the two- or three-argument constructor was used; TRUE and FALSE carry none.
   */
  protected String fMessage;
  /**
   * Null unless the three-argument constructor was used.
   */
  protected Map fResult;

  /**
   * Constructor.
   * 
   * @param aResultCode
   *          result code
   * @param aMessage
   *          result message
   * @param aResult
   *          result map
   */
  public RuleResult(int aResultCode, String aMessage, Map aResult)
  {
    super();
    // Any code is accepted. A code other than 1, 2 or 3 makes isTrue, isFalse and isError all
    // return false.
    fResultCode = aResultCode;
    fMessage = aMessage;
    fResult = aResult;

  }

  /**
   * Constructor. Please use static instances
   * {@link #TRUE}
   * and
   * {@link #FALSE}
   * 
   * @param aResultCode
   *          result code
   */
  public RuleResult(int aResultCode)
  {
    super();
    fResultCode = aResultCode;
  }

  /**
   * Constructor.
   * 
   * @param aResultCode
   *          result code
   * @param aMessage
   *          result message
   * @see #fResultCode
   * @see #fMessage
   */
  public RuleResult(int aResultCode, String aMessage)
  {
    super();
    fResultCode = aResultCode;
    fMessage = aMessage;
  }

  /**
   * Returns message describing result.
   * 
   * @return message describing result
   */
  public String getMessage()
  {
    return fMessage;
  }

  /**
   * Returns result map, or <code>null</code> if result is not a map.
   * 
   * @return result map, or <code>null</code> if result is not a map
   * @see #isTrue()
   * @see #isFalse()
   */
  public Map getResult()
  {
    return fResult;
  }

  /**
   * Returns result code: 1 (true), 2 (false), 3 (error).
   * 
   * @return result code: 1 (true), 2 (false), 3 (error)
   */
  public int getResultCode()
  {
    return fResultCode;
  }

  /**
   * Returns true if result is true
   * 
   * @return true if result is true
   */
  public boolean isTrue()
  {
    return fResultCode == Rule.RESULT_CODE_TRUE;
  }

  /**
   * Returns true if result is false
   * 
   * @return true if result is false
   */
  public boolean isFalse()
  {
    return fResultCode == Rule.RESULT_CODE_FALSE;
  }

  /**
   * Returns true if error occurred.
   * 
   * @return true if error occurred
   */
  public boolean isError()
  {
    return fResultCode == Rule.RESULT_CODE_ERROR;
  }

}
