package dev.util;

import java.util.Enumeration;

/**
 * Works as an enumeration around the standard array (Object[]).
 */
public class EnumerationArray implements Enumeration {
  private Object[] fArray = null;
  private int      fIndex = 0;

  //-----< Constructors >---------------------------------------------------------------------

	/**
   * Constructor.
   * @param anArray The standard array (Object[]) to use as base in the enumeration.
	 */
  public EnumerationArray(Object[] anArray) {
    fArray = anArray;
  }

  //-----< Public methods >---------------------------------------------------------------------

  /**
   * Override implementation of hasMoreElements
   * @return true if more elements other than those returned by nextElement() exist.
   * @see java.util.Enumeration#hasMoreElements()
   */
  public boolean hasMoreElements() {
    return fArray != null && fIndex < fArray.length;
  }

  //---------------------------------------------------------------------

  /**
   * @return the next element on the enumeration
   * @see java.util.Enumeration#nextElement()
   */
  public Object nextElement() {
    return fArray[fIndex++];
  }
}
