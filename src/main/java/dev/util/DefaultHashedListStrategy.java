package dev.util;

/**
* This is default implementation of HashedListStrategy interface.
* Keyfield for search in hashed set is the object itself.
*/

public class DefaultHashedListStrategy implements HashedListStrategy {
  /**
  * @return the key of the given object
  */
  public Object getKeyForObject(Object anObject) {
    return anObject;
  }

  //---------------------------------------------------------------------
}
