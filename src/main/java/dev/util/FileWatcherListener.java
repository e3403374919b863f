package dev.util;

import java.util.EventListener;

/**
 * Is told by a FileWatcher when its file appears, disappears or changes.
 */
public interface FileWatcherListener extends EventListener {

    /**
     * The watched file became available (true) or unavailable (false).
     */
    public void fileAvailable(FileWatcher aFileWatcher, boolean isAvailable);

    /**
     * The watched file was modified.
     */
    public void fileModified(FileWatcher aFileWatcher);
}
