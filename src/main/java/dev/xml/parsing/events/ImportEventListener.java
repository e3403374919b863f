/*
 * Receives the three kinds of import event; processError may set the policy on the event it is
 * given.
 */
package dev.xml.parsing.events;

public interface ImportEventListener
{
  public void processError(ImportErrorEvent aEvent);
  public void processStatus(ImportStatusEvent aEvent);
  public void processProgress(ImportProgressEvent aEvent);
}// ImportEventListener
