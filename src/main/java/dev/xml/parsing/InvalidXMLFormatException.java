/*
 * Exception for malformed XML that passes the message and reason code to InvalidFormatException
 * and records the row and column, both zero unless given.
 */
package dev.xml.parsing;

import dev.util.InvalidFormatException;

public class InvalidXMLFormatException
  extends InvalidFormatException
{
  private int fRow=0;
  private int fCol=0;

  public InvalidXMLFormatException(String aMessage,int aReason,int aRow,int aCol)
  {
    super(aMessage,aReason);
    fRow=aRow;
    fCol=aCol;
  }

  public int getRow(){return fRow;}
  public int getCol(){return fCol;}
}// InvalidXMLFormatException
