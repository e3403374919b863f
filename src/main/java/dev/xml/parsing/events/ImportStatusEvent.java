/*
 * Status event whose code starts as STATUS_UNKNOWN until setStatus assigns STARTED or FINISHED.
 */
package dev.xml.parsing.events;

public class ImportStatusEvent extends ImportEvent
{
  private int fStatus=STATUS_UNKNOWN;

  public static final int STATUS_UNKNOWN=0;
  public static final int STATUS_STARTED=1;
  public static final int STATUS_FINISHED=2;

  public void setStatus(int aStatus)
  {
    fStatus=aStatus;
  }// setStatus

  public int getStatus()
  {
    return fStatus;
  }// getStatus
}// ImportStatusEvent
