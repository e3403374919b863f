/*
 * Wraps another iterator and passes on only the elements for which accept returns true. The
 * default accept passes everything, so subclasses override it. hasNext reads ahead in the wrapped
 * iterator until an element is accepted and holds it in fNext, and next hands out that held
 * element.
 */
package dev.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilterIterator implements Iterator {
  private Iterator fIterator;
  
  private Object fNext = null;

  /**
   * True while fNext holds an accepted element not yet returned, so repeated hasNext calls do not
   * skip elements.
   */
  private boolean fPending = false;

  //---------------------------------------------------------------------

  public FilterIterator(Iterator aIterator) {
    if (aIterator == null)
      throw new IllegalArgumentException("FilterIterator: Iterator can't be null");
    fIterator = aIterator;
	}
  
  //---------------------------------------------------------------------

  public boolean hasNext() {
    if (fPending)
      return true;
    while (fIterator.hasNext()) {
      fNext = fIterator.next();
      if (accept(fNext))
        return fPending = true;
    }
    fNext = null;
    return false;
  }

  //---------------------------------------------------------------------

  public Object next() {
    // Calling hasNext here lets next work without a prior hasNext call and throw once nothing is
    // accepted.
    if (!hasNext())
      throw new NoSuchElementException();
    Object result = fNext;
    fNext = null;
    fPending = false;
    return result;
  }

  //---------------------------------------------------------------------

  public void remove() {
    fIterator.remove();
  }

  //---------------------------------------------------------------------

  protected boolean accept(Object aObject) {
    return true;
  }

  //---------------------------------------------------------------------
}
