package dev.beans.presentation;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * This class sort presented beans according to their presented order.
 */
public class BeanPresentationSorter {

    /**
     * Constructor
     * @param aSelector Selector for BeanPresentations  
     */
    public BeanPresentationSorter(Object aSelector) {
        // This selector is passed to BeanPresentationService for every class the sorter looks up.
        fSelector = aSelector;
    }

    /**
     * Sorts list of beans to the presented order.
     * @param aBeans
     */
    public void sort(List aBeans) {
        sort(aBeans, null);
    }

    /**
     * Sorts list of presented beans to the presented order.
     * @param aBeans List of beans to be sorted.
     * @param anIncludeSet Set of properties paths, which will be used for sorting.
     * These paths must be relative to given list.
     * If null, then each property existing in all beans of given list is used for sorting.
     */
    public void sort(List aBeans, HashSet anIncludeSet) {
        // Starts at the root with an empty path and a fresh processed set, so each public call
        // stands on its own.
        sort(aBeans, anIncludeSet, "", new HashSet());
    }

    /**
     * Returns the BeanPresentation for the given class, cached per sorter.
     */
    public BeanPresentation getBeanPresentation(Class aBeanClass) {
        // Cached per sorter instance. A null from the service is stored but reads back as a miss,
        // so that class is queried again on each call.
        BeanPresentation result = (BeanPresentation) fBeanPresentations.get(
            aBeanClass);
        if (result == null) {
            result = BeanPresentationService.getInstance().getBeanPresentation(
                aBeanClass, fSelector);
            fBeanPresentations.put(aBeanClass, result);
        }
        return result;
    }


    /**
     * Protected part of sort(). All parameters have same meaning as in public sort().
     * @param aBeans
     * @param anIncludeSet
     * @param aPath 
     * @param aProcessedSet This argument contains beans, which were already
     * processed. This method is able to detect cycle references and prevent
     * endless recursion.
     */
    protected void sort(
        List aBeans,
        HashSet anIncludeSet,
        String aPath, 
        HashSet aProcessedSet
        ) {
        // The beans must be mutually Comparable, or this throws ClassCastException. A list is
        // sorted before the processed check, so a list reached twice is sorted again, but its
        // beans are not descended again.
        Collections.sort(aBeans);
        for (int i = 0; i < aBeans.size(); i++) {

            Object bean = aBeans.get(i);
            // The processed set stops endless recursion on cycles. Since it is a HashSet, beans
            // that are equal by equals count as one and only the first is descended.
            if (!aProcessedSet.contains(bean)) {
                aProcessedSet.add(bean);

                BeanPresentation beanPresentation =
                    getBeanPresentation(bean.getClass());

                Iterator propertyNames =
                    beanPresentation.getPropertyNames().iterator();
                while (propertyNames.hasNext()) {
                    String propertyName = (String) propertyNames.next();

                    String currentPath;
                    // Paths are joined with dots from the root: property "items" then "price"
                    // gives "items.price".
                    if (!("").equals(aPath)) {
                        currentPath = aPath + "." + propertyName;
                    } else {
                        currentPath = propertyName;
                    }

                    // With an include set, every step of a path must be listed. "items.price"
                    // alone never reaches price, because "items" is skipped first.
                    if (anIncludeSet != null) {
                        if (!anIncludeSet.contains(currentPath)) {
                            continue;
                        }
                    }

                    Object propertyValue =
                        beanPresentation.getPropertyValue(bean, propertyName);

                    // Only List values are descended into. Other property values, including other
                    // collection types, are left as they are.
                    if (propertyValue instanceof List) {
                        List subList = (List) propertyValue;
                        sort(subList, anIncludeSet, currentPath, aProcessedSet);
                    }

                }
            }

        }
    }

    protected HashMap fBeanPresentations = new HashMap();

    protected Object fSelector = null;
}
