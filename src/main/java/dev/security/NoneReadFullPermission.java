/*
 * Defines a GenericPermission with three actions, none, read and full, given as strings and as bit
 * flags.
 */
package dev.security;

public class NoneReadFullPermission extends GenericPermission {
    public static final long serialVersionUID = 1L;

    public static final String NONE = "none";
    public static final String READ = "read";
    public static final String FULL = "full";

    public static final String[] ALL_ACTIONS = {
            NONE, READ, FULL,
    };

    public static final String LOCALIZED_NONE = "none";
    public static final String LOCALIZED_READ = "read";
    public static final String LOCALIZED_FULL = "full";

    public static final String LOCALIZED_ALL_ACTIONS[] = {
            LOCALIZED_NONE, LOCALIZED_READ, LOCALIZED_FULL,
    };

    public NoneReadFullPermission() {
        super();
        // Each constructor reaches this one or the no-argument one, so the exclusive setting is
        // applied before any actions are set.
        setExclusive(true);
    }

    public NoneReadFullPermission(String aName) {
        super(aName);
        setExclusive(true);
    }

    public NoneReadFullPermission(String aName, long anActions) {
        this(aName);
        setActions(anActions);
    }

    public NoneReadFullPermission(String aName, String anActions) {
        this(aName);
        setActions(anActions);
    }

    public NoneReadFullPermission(String aName, String[] anActions) {
        this(aName);
        setActions(anActions);
    }

    /**
     * Each flag is a separate bit (1, 2, 4), so flags can be combined with OR into the long passed
     * to the constructor.
     */
    public static final long FLAG_NONE = 1;
    public static final long FLAG_READ = 2;
    public static final long FLAG_FULL = 4;

    /**
     * Returns a fresh array on each call, in the same order as ALL_ACTIONS.
     */
    public Object[] getAllActions() {
        return new Object[]{NONE, READ, FULL};
    }

    public Object[] getLocalizedAllActions() {
        return new Object[]{LOCALIZED_NONE, LOCALIZED_READ, LOCALIZED_FULL};
    }
}
