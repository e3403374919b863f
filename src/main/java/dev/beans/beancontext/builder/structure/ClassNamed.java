/*
 * Anything that has a name and also carries a class name as a string.
 */
package dev.beans.beancontext.builder.structure;

import dev.entities.Named;

public interface ClassNamed extends Named {
    void setClassName(String aClassName);

    String getClassName();
}
