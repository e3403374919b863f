package dev.kit.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gives the named logs of the library.
 */
public class LogTools {

    /**
     * Returns the log of the given name.
     */
    public static Log getLog(String aName) {
        return LogFactory.getLog(aName);
    }
}
