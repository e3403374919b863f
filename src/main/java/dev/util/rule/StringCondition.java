package dev.util.rule;

import dev.util.HashDualMap;
import dev.util.StringUtils;

/**
 * Condition operating on two <code>String</code> objects.
 */
public class StringCondition extends BasicCondition
{

  /** Operation symbol. <code>EQUALS</code> */
  public static final int OP_EQUAL = 1;
  /** Operation symbol. <code>NOT_EQUALS</code> */
  public static final int OP_NOT_EQUAL = 2;
  /** Operation symbol. <code>HAS_VALUE</code> */
  public static final int OP_HAS_VALUE = 3;
  /** Operation symbol. <code>HAS_NO_VALUE</code> */
  public static final int OP_HAS_NO_VALUE = 4;
  /** Operation symbol. <code>IN_LIST</code> */
  public static final int OP_IN_LIST = 5;
  /** Operation symbol. <code>NOT_IN_LIST</code> */
  public static final int OP_NOT_IN_LIST = 6;
  /** Operation symbol. <code>LIKE</code> */
  public static final int OP_LIKE = 7;
  /** Operation symbol. <code>NOT_LIKE</code> */
  public static final int OP_NOT_LIKE = 8;
  /** Operation symbol. <code>STARTS_WITH</code> */
  public static final int OP_START_WITH = 9;
  /** Operation symbol. <code>NOT_STARTS_WITH</code> */
  public static final int OP_NOT_START_WITH = 10;

  /**
   * Returned as is by getAvailableOperations, so changing an element changes it for every
   * instance.
   */
  public static final int[] AVAILABLE_OPERATIONS =
  { OP_EQUAL, OP_NOT_EQUAL, OP_HAS_VALUE, OP_HAS_NO_VALUE, OP_IN_LIST, OP_NOT_IN_LIST, OP_LIKE, OP_NOT_LIKE, OP_START_WITH, OP_NOT_START_WITH };

  public static final String STR_OP_NOT_EQUAL = "NOT_EQUALS";
  public static final String STR_OP_EQUAL = "EQUALS";
  public static final String STR_OP_HAS_VALUE = "HAS_VALUE";
  public static final String STR_OP_HAS_NO_VALUE = "HAS_NO_VALUE";
  public static final String STR_OP_IN_LIST = "IN_LIST";
  public static final String STR_OP_NOT_IN_LIST = "NOT_IN_LIST";
  public static final String STR_OP_LIKE = "LIKE";
  public static final String STR_OP_NOT_LIKE = "NOT_LIKE";
  public static final String STR_OP_START_WITH = "STARTS_WITH";
  public static final String STR_OP_NOT_START_WITH = "NOT_STARTS_WITH";

  /**
   * Maps each code to its name and back. Names must stay unique because getOperation looks a name
   * up to find its code.
   */
  protected static final HashDualMap fOperationMap = new HashDualMap();
  static
  {
    fOperationMap.put(new Integer(OP_NOT_EQUAL), STR_OP_NOT_EQUAL);
    fOperationMap.put(new Integer(OP_EQUAL), STR_OP_EQUAL);
    fOperationMap.put(new Integer(OP_HAS_VALUE), STR_OP_HAS_VALUE);
    fOperationMap.put(new Integer(OP_HAS_NO_VALUE), STR_OP_HAS_NO_VALUE);
    fOperationMap.put(new Integer(OP_IN_LIST), STR_OP_IN_LIST);
    fOperationMap.put(new Integer(OP_NOT_IN_LIST), STR_OP_NOT_IN_LIST);
    fOperationMap.put(new Integer(OP_LIKE), STR_OP_LIKE);
    fOperationMap.put(new Integer(OP_NOT_LIKE), STR_OP_NOT_LIKE);
    fOperationMap.put(new Integer(OP_START_WITH), STR_OP_START_WITH);
    fOperationMap.put(new Integer(OP_NOT_START_WITH), STR_OP_NOT_START_WITH);
  }

  /**
   * Returns operation symbol associated with provided String.
   * 
   * @param anOperation
   *          operation represented as String, e.g. {@link #STR_OP_EQUAL}
   * @return operation symbol associated with provided String.
   * @throws IllegalArgumentException
   *           if the operation is unknown
   */
  public static int getOperation(String anOperation)
  {
    // An unregistered name throws IllegalArgumentException rather than returning a default.
    Integer op = (Integer)fOperationMap.getKey(anOperation);
    if (op == null)
      throw new IllegalArgumentException("Invalid operation: " + anOperation);
    return op.intValue();
  }

  /**
   * Return operation represented as String associated with given operation symbol.
   * 
   * @param anOperation
   *          operation symbol as defined in {@link #OP_EQUAL}, {@link #OP_NOT_EQUAL}, {@link #OP_HAS_VALUE}, {@link #OP_HAS_NO_VALUE}, {@link #OP_IN_LIST},
   *          {@link #OP_LIKE}.
   * @return operation represented as String associated with given operation symbol.
   */
  public static String getOperationStrStatic(int anOperation)
  {
    // Returns null for a code not registered in the static block.
    return (String)fOperationMap.get(new Integer(anOperation));
  }

  /*
   * (non-Javadoc)
   * @see dev.util.rule.BasicCondition#getOperationStr(int)
   */
  public String getOperationStr(int anOperation)
  {
    return getOperationStrStatic(anOperation);
  }

  /**
   * Constructor.
   */
  public StringCondition()
  {
  }

  /**
   * Constructor.
   * 
   * @param aFirstOperandKey
   *          is key under which value is stored in rule context map
   * @param aOperation
   *          is operator. For available values, see {@link #getAvailableOperations()}
   * @param aSecondOperandKey
   *          is second operand key
   */
  public StringCondition(String aFirstOperandKey, int aOperation, String aSecondOperandKey)
  {
    super(aFirstOperandKey, aOperation, aSecondOperandKey);
  }

  /**
   * Constructor.
   * 
   * @param aFirstOperandKey
   *          is key under which value is stored in rule context map
   * @param aOperation
   *          is operator. For available values, see {@link #getAvailableOperations()}
   * @param aSecondOperandValue
   *          is second operand value
   */
  public StringCondition(String aFirstOperandKey, int aOperation, Object aSecondOperandValue)
  {
    super(aFirstOperandKey, aOperation, aSecondOperandValue);
  }

  /**
   * Constructor.
   * 
   * @param aFirstOperandValue
   *          is first operand value
   * @param aOperation
   *          is operator. For available values, see {@link #getAvailableOperations()}
   * @param aSecondOperandKey
   *          is second operand key
   */
  public StringCondition(Object aFirstOperandValue, int aOperation, String aSecondOperandKey)
  {
    super(aFirstOperandValue, aOperation, aSecondOperandKey);
  }

  /*
   * (non-Javadoc)
   * @see dev.util.rule.BasicCondition#getAvailableOperations()
   */
  public int[] getAvailableOperations()
  {
    return AVAILABLE_OPERATIONS;
  }

  /*
   * (non-Javadoc)
   * @see dev.util.rule.Condition#evaluate(dev.util.rule.RuleContext)
   */
  public ConditionResult evaluate(RuleContext aRuleContext)
  {
    ConditionResult result = null;

    // The cast throws ClassCastException if the context holds a non-String under this key. Values
    // used with string conditions must be stored as strings.
    Object value = (String)getFirstOperandValue(aRuleContext);

    boolean resultCode = false;
    if (value == null)
    {
      // With no first operand, only HAS_VALUE (false) and HAS_NO_VALUE (true) give an answer.
      // Every other operation yields an ERROR naming the key.
      switch (fOperation)
      {
        case (OP_HAS_VALUE):
          resultCode = value != null;
          break;
        case (OP_HAS_NO_VALUE):
          resultCode = value == null;
          break;
        default:
          result = new ConditionResult(Rule.RESULT_CODE_ERROR, "No value found: " + fFirstOperandKey);
          break;
      }
    }
    else
    {
      // Comparisons ignore case. EQUALS on "Abc" and "aBC" is true, and STARTS_WITH on "Hello"
      // with "he" is true.
      String value1 = value.toString();
      Object secondOperandValue = getSecondOperandValue(aRuleContext);
      switch (fOperation)
      {
        case (OP_EQUAL):
          // A null second operand makes both EQUAL and NOT_EQUAL false, so they are not
          // complements then.
          resultCode = secondOperandValue != null ? value1.equalsIgnoreCase(secondOperandValue.toString()) : false;
          break;
        case (OP_NOT_EQUAL):
          resultCode = secondOperandValue != null ? !value1.equalsIgnoreCase(secondOperandValue.toString()) : false;
          break;
        // HAS_NO_VALUE has no case here, so a present value gives false. An unknown operation code
        // also gives false.
        case (OP_HAS_VALUE):
          resultCode = true;
          break;
        case (OP_IN_LIST):
          resultCode = inList(value1, secondOperandValue);
          break;
        case (OP_NOT_IN_LIST):
          resultCode = !inList(value1, secondOperandValue);
          break;
        case (OP_LIKE):
          // LIKE and NOT_LIKE need a non-null second operand, because like() calls toString on it.
          resultCode = like(value1, secondOperandValue);
          break;
        case (OP_NOT_LIKE):
          resultCode = !like(value1, secondOperandValue);
          break;
        case (OP_START_WITH):
          resultCode = secondOperandValue != null ? value1.toLowerCase().startsWith(secondOperandValue.toString().toLowerCase()) : false;
          break;
        case (OP_NOT_START_WITH):
          resultCode = secondOperandValue != null ? !value1.toLowerCase().startsWith(secondOperandValue.toString().toLowerCase()) : false;
          break;
      }
    }
    return result != null ? result : new ConditionResult(resultCode ? Rule.RESULT_CODE_TRUE : Rule.RESULT_CODE_FALSE);
  }

  /*
   * (non-Javadoc)
   * @see dev.util.rule.BasicCondition#isBinaryOperation(int)
   */
  public boolean isBinaryOperation(int aOperation)
  {
    // Only HAS_VALUE and HAS_NO_VALUE ignore the second operand. Every other code, unknown ones
    // included, counts as binary.
    return aOperation != OP_HAS_VALUE && aOperation != OP_HAS_NO_VALUE;
  }

  /**
   * Returns <code>true</code> if <code>aValue</code> is 'like' <code>aPattern</code>.
   * 
   * @param aValue
   *          is value to check
   * @param aPattern
   *          is value to check against
   * @return <code>true</code> if <code>aValue</code> is 'like' <code>aPattern</code>.
   */
  protected static boolean like(String aValue, Object aPattern)
  {
    // Matching ignores case.
    return StringUtils.likeIgnoreCase(aValue, aPattern.toString());
  }

}
