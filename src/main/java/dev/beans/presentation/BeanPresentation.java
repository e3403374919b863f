package dev.beans.presentation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * How beans of one class are presented: their readable properties, in the order the
 * Introspector gives them.
 */
public class BeanPresentation {

    protected Class fBeanClass;

    // property name to its read method, and the names in presented order
    protected HashMap fReadMethods = new HashMap();
    protected Collection fPropertyNames = new ArrayList();

    public BeanPresentation(Class aBeanClass) {
        fBeanClass = aBeanClass;
        try {
            PropertyDescriptor[] descriptors =
                Introspector.getBeanInfo(aBeanClass, Object.class).getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {
                Method readMethod = descriptors[i].getReadMethod();
                if (readMethod != null) {
                    fPropertyNames.add(descriptors[i].getName());
                    fReadMethods.put(descriptors[i].getName(), readMethod);
                }
            }
        } catch (IntrospectionException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    /**
     * Returns the names of the presented properties, in presented order.
     */
    public Collection getPropertyNames() {
        return fPropertyNames;
    }

    /**
     * Returns the value of the named property of aBean; null for a null bean or an unknown name.
     */
    public Object getPropertyValue(Object aBean, String aPropertyName) {
        Method readMethod = (Method) fReadMethods.get(aPropertyName);
        if (aBean == null || readMethod == null) {
            return null;
        }
        try {
            return readMethod.invoke(aBean, new Object[0]);
        } catch (Exception ex) {
            throw new IllegalArgumentException(
                "Can't read property " + aPropertyName + " of " + fBeanClass.getName());
        }
    }
}
