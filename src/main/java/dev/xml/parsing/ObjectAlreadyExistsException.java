/*
 * Signals a duplicate ID; the message embeds the ID, and the object and ID stay in public fields.
 */
package dev.xml.parsing;

public class ObjectAlreadyExistsException
  extends java.lang.Exception
{
  public Object fObject=null;
  public Object fID=null;
  /**
   * The constructor leaves line and column at zero; callers assign them directly.
   */
  public int fLine=0;
  public int fColumn=0;

  public ObjectAlreadyExistsException(Object aObject,Object aID)
  {
    super("Object "+aID+" already exists");
    fObject=aObject;
    fID=aID;
  }
}// ObjectAlreadyExistsException
