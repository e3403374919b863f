/*
 * Keeps one shared cache of presentations, keyed by bean class and selector, and builds each
 * presentation on its first request.
 */
package dev.beans.presentation;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Gives one BeanPresentation per bean class and selector (see SelectorConstants).
 */
public class BeanPresentationService {

    protected static final BeanPresentationService fInstance = new BeanPresentationService();

    // [class, selector] to BeanPresentation
    protected HashMap fPresentations = new HashMap();

    public static BeanPresentationService getInstance() {
        return fInstance;
    }

    public synchronized BeanPresentation getBeanPresentation(Class aBeanClass, Object aSelector) {
        // A list key compares element by element, so a later call with the same class and selector
        // finds the same entry; a null selector is a valid key element.
        Object key = Arrays.asList(new Object[] { aBeanClass, aSelector });
        BeanPresentation result = (BeanPresentation) fPresentations.get(key);
        if (result == null) {
            result = new BeanPresentation(aBeanClass);
            fPresentations.put(key, result);
        }
        return result;
    }
}
