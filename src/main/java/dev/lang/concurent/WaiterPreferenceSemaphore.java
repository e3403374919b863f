/*
 * Counting semaphore that favours threads already waiting over newcomers. A fresh acquire or
 * attempt takes a permit only when permits outnumber the waiters counted in waits_; otherwise it
 * joins them and waits. Releases add permits and notify waiters. Every change to permits_ and
 * waits_ happens under this object's monitor.
 */
package dev.lang.concurent;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

public final class WaiterPreferenceSemaphore extends Semaphore
{

  
  public WaiterPreferenceSemaphore( long initial)
  {
    super( initial );
  }

  /**
   * Number of waiting acquires
   **/

  protected long waits_ = 0;

  @Override
  public final void acquire() throws InterruptedException
  {
    if ( Thread.interrupted() )
    {
      throw new InterruptedException();
    }

    synchronized ( this )
    {
      // Example: with 2 permits and 2 waiters, a newcomer must wait, which leaves both permits for
      // the waiters.
      if ( permits_ > waits_ )
      {
        permits_ = permits_ - 1;
        return;
      }
      else
      {
        ++waits_;
        try
        {
          do
          {
            wait();
          }
          while ( permits_ <= 0 );
          --waits_;
          --permits_;
        }
        catch ( InterruptedException ex )
        {
          --waits_;
          // Passes the wake-up on, so a notify taken by this interrupted thread still reaches
          // another waiter.
          notify();

          throw ex;
        }
      }
    }
  }

  @Override
  public final boolean attempt( long msecs ) throws InterruptedException
  {
    if ( Thread.interrupted() )
    { throw new InterruptedException(); }
    boolean result = true;

    synchronized ( this )
    {
      if ( permits_ > waits_ )
      {
        permits_ = permits_ - 1;
        return true;
      }
      else
      {if ( msecs <= 0 ) { return false; }
        ++waits_;

        long startTime = System.currentTimeMillis();
        long waitTime = msecs;

        try
        {
          for ( ; ; )
          {
            wait( waitTime );

            if (permits_ > 0 )
            {
              --waits_;
              --permits_;

              return true;
            }

            // A wake-up without a permit waits again only for the time left of msecs.
            waitTime = msecs - ( System.currentTimeMillis() - startTime );

            if ( waitTime <= 0 )
            {
              --waits_;
              result = false;
              break;
            }
          }
        }
        catch ( InterruptedException ex )
        {
          --waits_;
          notify();

          throw ex;
        }
      }
    }
    
    return result;
  }

  @Override
  public final synchronized void release()
  {
    ++permits_;
    notify();
  }

  @Override
  public final synchronized void release( long n )
  {
    permits_ += n;

    // One notify per added permit, so up to n waiters wake.
    for ( long i = 0; i < n; i++ )
    {
      notify();
    }
  }
}
