/*
 * Holds the configuration of one builder: a name, the name of the class to use and a map of
 * parameters.
 */
package dev.beans.beancontext.builder.structure;

import java.util.HashMap;

/**
 * Class BuilderDef represents the configuration part in the builder's
 * definition structure tree
 */
public class BuilderDef implements ClassNamed {
    protected String fName = null;
    protected String fClassName = null;
    /**
     * getParams returns this live map, so callers fill it in place.
     */
    protected HashMap fParams = new HashMap();

    public String getName() {
        return fName;
    }

    public void setName(String aName) {
        this.fName = aName;
    }

    public String getClassName() {
        return fClassName;
    }

    public void setClassName(String aClassName) {
        this.fClassName = aClassName;
    }

    public HashMap getParams() {
        return fParams;
    }
}
