/*
 * A named definition of a service provider with instantiation settings.
 */
package dev.beans.beancontext.builder.structure;

public class ProviderDef extends InstantiationDef implements ClassNamed {

    protected String fName = null;

    public String getName() {
        return fName;
    }

    public void setName(String aName) {
        this.fName = aName;
    }

}
