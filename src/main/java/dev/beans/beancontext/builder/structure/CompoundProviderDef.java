/*
 * A provider definition that groups a list of nested provider definitions.
 */
package dev.beans.beancontext.builder.structure;

import java.util.ArrayList;

public class CompoundProviderDef extends ProviderDef {

    protected ArrayList fProviders = new ArrayList();

    public ArrayList getProviders() {
        return fProviders;
    }

}
