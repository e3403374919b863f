package dev.util;

import java.util.HashMap;

/**
 * This class is a implementation for {@link java.util.Map}. This implementation have a policy for remove({@link #remove(java.lang.Object)} operation.
 */
public class HashMapPool extends HashMap {
  protected HashMap fUsageMap = new HashMap(0);
  
  //---------------------------------------------------------------------

  public synchronized void clear() {
    fUsageMap.clear();
    super.clear();
  }
  
  //---------------------------------------------------------------------

  /**
   * This policy sets value if such isn't exist. If this exist is returned this value. If value isn't equal parameter then exception is throwen.
   * @return the value
   */
  public synchronized Object put(Object aKey, Object aValue) {
    if (containsKey(aKey)) {
      if (get(aKey) != aValue)
        throw new IllegalArgumentException(
          "The value already associated with the key doesn't match passed one");
      fUsageMap.put(aKey, 
        new Integer(((Integer)fUsageMap.get(aKey)).intValue() + 1));
        return aValue;
    } else {
      fUsageMap.put(aKey, new Integer(1));
      return super.put(aKey, aValue);
    }
  }
  
  //---------------------------------------------------------------------

  /**
   * Decreases the usage count of the key. The key is removed from the map only when its last usage is removed.
   */
  public synchronized Object remove(Object aKey) {
    if (containsKey(aKey)) {
      int usageCount = ((Integer)fUsageMap.get(aKey)).intValue();
      if (usageCount == 1) {
        fUsageMap.remove(aKey);
        return super.remove(aKey);
      } else {
        fUsageMap.put(aKey, 
          new Integer(((Integer)fUsageMap.get(aKey)).intValue() - 1));
        return get(aKey);
      }
    } else
      return null;
  }
  
  //---------------------------------------------------------------------
}
