/*
 * A named service definition that links to the provider definition supplying it.
 */
package dev.beans.beancontext.builder.structure;

public class ServiceDef extends InstantiationDef implements ClassNamed {

    protected String fName = null;
    /**
     * A reference to a ProviderDef, which can also be a CompoundProviderDef.
     */
    protected ProviderDef fProvider = null;

    public String getName() {
        return fName;
    }

    public void setName(String aName) {
        this.fName = aName;
    }

    public ProviderDef getProvider() {
        return fProvider;
    }

    public void setProvider(ProviderDef aProvider) {
        this.fProvider = aProvider;
    }

}
