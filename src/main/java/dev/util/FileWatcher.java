/*
 * Polls one file from a background thread and tells registered listeners when it appears or
 * disappears and when its modification time changes. start creates the thread through
 * getCheckThread, which calls watchFile at once and then after every check period; stop interrupts
 * the thread and drops the reference. watchFile compares File.exists and lastModified with the
 * state saved in fFileExists and fFileModificationTime. Listeners live in a Vector that is
 * replaced on each change, so firing walks a snapshot.
 */
package dev.util;

import java.io.File;
import java.util.Vector;

/**
 * Notifies listeners of changes in a file
 */
public class FileWatcher {
  //---------------------------------------------------------------------

  protected boolean fWatch;
  
  /** 
   * The watched file
	 */
  protected File fFile;

  /**
   * The current polling thread; its run loop ends once this field no longer refers to it.
   */
  protected Thread fCheckThread;

  /**
   * Last seen lastModified value; it is kept while the file is missing.
   */
  protected long fFileModificationTime;
  
  public FileWatcher(File aFile) {
    fFile = aFile;
  }
  
  public File getFile() {
    return fFile;
  }
  /** 
   * Whether the file existed at the last check
	 */
  protected boolean fFileExists = false;
  
  public boolean isRunning() {
    return fCheckThread != null && fWatch;
  }

	/**
   * Starts watching the file in a background thread.
	 */
  public void start() {
    if (!isRunning()) {
      fWatch = true;
      getCheckThread().start();
    }
  }

	/**
   * Stops watching the file.
	 */
  public void stop() {
    // Interrupting wakes the thread from sleep. The InterruptedException is swallowed, and the
    // loop then ends because fCheckThread no longer points to that thread.
    if (isRunning()) {
      if (fCheckThread != null)
        fCheckThread.interrupt();
      fWatch = false;
      // a start before the old thread has ended makes a new one
      fCheckThread = null;
    }
  }

  /** 
   * @return the period between checks, in milliseconds
	 */
  public long getCheckPeriod() {
    return fCheckPeriod;
  }

  /**
   * A new period applies from the next sleep; a sleep already under way keeps the old one.
   */
  public void setCheckPeriod(long aCheckPeriod) {
    fCheckPeriod = aCheckPeriod;
  }
  /** 
   * The period between checks, in milliseconds
	 */
  protected long fCheckPeriod = 500;

  transient Vector fFileWatcherListeners;

  //---------------------------------------------------------------------

  protected Thread getCheckThread() {
    // Created lazily and reused until the run loop or stop clears it, so a start after a finished
    // run gets a fresh Thread.
    if (fCheckThread == null) {
      fCheckThread = new Thread() {
        public void run() {
          // The first check runs before any sleep, so an existing file is reported available right
          // away.
          watchFile();
          // a thread that stop has let go ends even when a new start set fWatch again
          while (fWatch && fCheckThread == this) {
            try {
              sleep(getCheckPeriod());
              if (fWatch && fCheckThread == this)
                watchFile();
            } catch (Exception ex) {
            }
          }
          // Clears the field only if stop or a newer start has not already replaced it.
          if (fCheckThread == this)
            fCheckThread = null;
        }
      };
    }
    return fCheckThread;
  }

  //---------------------------------------------------------------------

	/**
   * Method for check file existance
	 */
  public void watchFile() {
    // When the file appears, its time is recorded before the modification check below, so
    // appearing fires fileAvailable(true) but not fileModified. When it disappears,
    // fileAvailable(false) fires and the old time stays.
    if (fFileExists != fFile.exists()) {
      fFileExists = fFile.exists();
      if (fFileExists)
        fFileModificationTime = fFile.lastModified();
      fireFileAvailable(fFileExists);
    }
    if (fFile.exists() && fFileModificationTime != fFile.lastModified()) {
      fFileModificationTime = fFile.lastModified();
      fireFileModified();
    }
  }

  //---------------------------------------------------------------------

  /**  
   * Adds listener of FileWatcherListener type.
   */
  public synchronized void addFileWatcherListener(FileWatcherListener l) {
    // Copy-on-write: a new Vector is built and swapped in, so a fire loop already walking the old
    // one is unaffected. A listener already present by equals is not added twice.
    Vector v = fFileWatcherListeners == null ? new Vector(2) : (Vector)fFileWatcherListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      fFileWatcherListeners = v;
    }
	}

  //---------------------------------------------------------------------

  /**  
   * Removes listener of FileWatcherListener type.
   */
  public synchronized void removeFileWatcherListener(FileWatcherListener l) {
    if (fFileWatcherListeners != null && fFileWatcherListeners.contains(l)) {
      Vector v = (Vector) fFileWatcherListeners.clone();
      v.removeElement(l);
      fFileWatcherListeners = v;
    }
  }

  //---------------------------------------------------------------------

  protected void fireFileAvailable(boolean isAvailable) {
    if (fFileWatcherListeners != null) {
      // The field is read once, so listeners added or removed during firing take effect only on
      // the next event.
      Vector listeners = fFileWatcherListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((FileWatcherListener)listeners.elementAt(i)).fileAvailable(this, isAvailable);
    }
  }

  //---------------------------------------------------------------------

  protected void fireFileModified() {
    if (fFileWatcherListeners != null) {
      Vector listeners = fFileWatcherListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((FileWatcherListener)listeners.elementAt(i)).fileModified(this);
    }
  }

  //---------------------------------------------------------------------
  
  public static void main(String[] args){
    FileWatcher fileWatcher = new FileWatcher(new File("1.txt"));
    fileWatcher.addFileWatcherListener(new FileWatcherListener() {
      public void fileAvailable(FileWatcher aSource, boolean isAvailable) {
        System.out.println("fileAvailable");
      }
      public void fileModified(FileWatcher aSource) {
        System.out.println("fileModified");
      }
    });
    // The check thread is not a daemon, so the program keeps running and polling after main
    // returns.
    fileWatcher.start();
  }
}
