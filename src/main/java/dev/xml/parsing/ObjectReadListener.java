/*
 * Callbacks for each object read, each object ID, and completion; objectIDReaded may reject
 * duplicates.
 */
package dev.xml.parsing;

public interface ObjectReadListener
{
  public void objectReaded(Object aObject);
  public void objectIDReaded(Object aObject,Object aID) throws ObjectAlreadyExistsException;
  public void readingComplete();
}// ObjectReadListener
