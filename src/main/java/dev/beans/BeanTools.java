package dev.beans;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Bean property helpers.
 */
public class BeanTools {

    /**
     * Sets each named property of aBean to the value at the same index, converting a String
     * value to the property's type (a boolean, an int, ...). Names the bean has no writable
     * property for are passed over.
     */
    public static void setPropertyValue(Object aBean, String[] aNames, Object[] aValues) {
        for (int i = 0; i < aNames.length; i++) {
            try {
                BeanUtils.setProperty(aBean, aNames[i], aValues[i]);
            } catch (Exception ex) {
                throw new IllegalArgumentException(
                    "Can't set property " + aNames[i] + " of " + aBean.getClass().getName(), ex);
            }
        }
    }
}
