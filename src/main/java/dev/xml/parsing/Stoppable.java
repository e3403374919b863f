/*
 * Interface pairing a stop request with a boolean mayStop query.
 */
package dev.xml.parsing;

public interface Stoppable
{
  public void stop();
  public boolean mayStop();
}// Stoppable
