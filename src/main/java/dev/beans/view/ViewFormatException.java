/*
 * Thrown by setView when a view cannot be accepted. Its constructors pass a message and an int
 * reason up to InvalidFormatException.
 */
package dev.beans.view;

import dev.util.InvalidFormatException;

public class ViewFormatException extends InvalidFormatException {
  public ViewFormatException() {
    super() ;
  }
  
  public ViewFormatException(String aMessage) {
    super(aMessage) ;
  }
  
  public ViewFormatException(String aMessage, int aReason) {
    super(aMessage, aReason) ;
  }
}
