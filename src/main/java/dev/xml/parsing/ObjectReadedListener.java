/*
 * Declares the same three callbacks as ObjectReadListener, with ObjectAlreadyExistsException
 * allowed from objectIDReaded.
 */
package dev.xml.parsing;

public interface ObjectReadedListener
{
  public void objectReaded(Object aObject);
  public void objectIDReaded(Object aObject,Object aID) throws ObjectAlreadyExistsException;
  public void readingComplete();
}// ObjectReadedListener
