/*
 * Progress notice carrying a type code, an object and a line number, each with its own setter.
 */
package dev.xml.parsing.events;

public class ImportProgressEvent extends ImportEvent
{
  /**
   * Starts at OBJECT_READED, not PROGRESS_ELEMENT.
   */
  private int fProgressType=OBJECT_READED;
  /**
   * Hides the inherited field; the overriding getObject and setObject use this one, so the base
   * field stays null.
   */
  private Object fObject=null;
  /**
   * Line defaults to zero until setLine is called.
   */
  private int fLine=0;

  /**
   * Type codes are not consecutive: PROGRESS_LINE is 5.
   */
  public static final int PROGRESS_ELEMENT=0;
  public static final int PROGRESS_LINE=5;
  public static final int OBJECT_STARTED=1;
  public static final int OBJECT_READED=2;

  public void setProgressType(int aType)
  {
    fProgressType=aType;
  }// setProgressType

  public int getProgressType()
  {
    return fProgressType;
  }// getProgressType

  public void setObject(Object aObject)
  {
    fObject=aObject;
  }// setObject

  public Object getObject()
  {
    return fObject;
  }// getObject

  public void setLine(int aLine)
  {
    fLine=aLine;
  }// setLine

  public int getLine()
  {
    return fLine;
  }// getLine
}// ImportProgressEvent
