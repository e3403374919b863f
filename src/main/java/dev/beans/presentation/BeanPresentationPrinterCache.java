package dev.beans.presentation;

import java.util.HashMap;

/**
 * Cache of class BeanPresentationPrinter to prevent inefficient re-creating
 * (re-parsing) of entries
 */
public class BeanPresentationPrinterCache {

    /**
     * Factory method returns BeanPresentationPrinter for specific bean class
     * and selector entry from cache
     * 
     * @param aBeanClass
     * @param aSelector
     * @return
     */
    public static BeanPresentationPrinter getBeanPresentationPrinter(
        Class aBeanClass,
        Object aSelector
        ) {
        BeanPresentationPrinter result = null;
        // A printer is built only on the first request for a class and selector pair. Later equal
        // keys return the same instance. Nothing here removes entries.
        BeanPresentationKey key = new BeanPresentationKey(
            aBeanClass,
            aSelector);
        result = (BeanPresentationPrinter) fCache.get(key);
        if (result == null) {
            result = new BeanPresentationPrinter(aBeanClass, aSelector);
            fCache.put(key, result);
        }
        return result;
    }

    /**
     * Factory method returns BeanPresentationPrinter for specific bean class
     * (without selector) from cache
     * 
     * @param aBeanClass
     * @return
     */
    public static BeanPresentationPrinter getBeanPresentationPrinter(Class aBeanClass) {
        // A null selector is a key of its own, distinct from every non-null selector.
        return getBeanPresentationPrinter(aBeanClass, null);
    }

    /**
     * Cache
     */
    final static HashMap fCache = new HashMap();

    /**
     * Class BeanPresentationKey implements combined key for item in the cache
     * of BeanPresentation
     */
    static class BeanPresentationKey {

        protected Class fBeanClass;

        protected Object fSelector;

        public BeanPresentationKey(Class aBeanClass, Object aSelector) {
            fBeanClass = aBeanClass;
            fSelector = aSelector;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof BeanPresentationKey)) {
                return false;
            }

            boolean result = false;

            BeanPresentationKey key = (BeanPresentationKey) obj;
            // fBeanClass must not be null, since equals and hashCode call into it directly.
            result = fBeanClass.equals(key.fBeanClass)
                && equalsSelector(key.fSelector);

            return result;
        }

        public boolean equalsSelector(Object aSelector) {
            // The identity test also makes two null selectors match. A null and a non-null
            // selector otherwise rely on the non-null one's equals.
            if (fSelector == aSelector) {
                return true;
            }

            boolean result = false;

            if (fSelector != null) {
                result = fSelector.equals(aSelector);
            } else if (aSelector != null) {
                result = aSelector.equals(fSelector);
            }

            return result;
        }

        @Override
        public int hashCode() {
            // A null selector adds 0. Equal keys hash alike as long as the selectors' own equals
            // and hashCode agree.
            return fBeanClass.hashCode()
                + ((fSelector != null) ? fSelector.hashCode() : 0);
        }
    }
}
