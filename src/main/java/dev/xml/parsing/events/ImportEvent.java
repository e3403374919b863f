/*
 * Base event holding a message, an attached object and a type code; subclasses add their own
 * details.
 */
package dev.xml.parsing.events;

public class ImportEvent
{
  /**
   * Protected with no setter here; it stays EVENT_PROGRESS unless a subclass assigns it.
   */
  protected int fEventType=EVENT_PROGRESS;
  private String fMessage=null;
  private Object fObject=null;

  public static final int EVENT_STATUS=0;
  public static final int EVENT_ERROR=1;
  public static final int EVENT_PROGRESS=2;


  public ImportEvent()
  {
  }// ImportEvent

  public void setMessage(String aMessage)
  {
    fMessage=aMessage;
  }// setMessage

  public String getMessage()
  {
    return fMessage;
  }// getMessage

  public void setObject(Object aObject)
  {
    fObject=aObject;
  }// setObject

  public Object getObject()
  {
    return fObject;
  }// getObject

  public int getEventType()
  {
    return fEventType;
  }// getEventType
}// ImportEvent
