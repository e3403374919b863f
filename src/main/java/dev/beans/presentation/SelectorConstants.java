package dev.beans.presentation;

/**
 * This class gathers almost used formal selectors for
 * selection BeanPresentation entries
 */
public interface SelectorConstants {
    /**
     * Basic mnemonics for selecting BeanPresentation entries
     */
    public static final Long SELECTOR_FORM    = new Long(0);
    /**
     * Selectors are boxed Longs compared with equals in the printer cache, so any Long of the same
     * value selects the same entry.
     */
    public static final Long SELECTOR_DETAILS = new Long(1);
    public static final Long SELECTOR_EXPORT  = new Long(2);
}
