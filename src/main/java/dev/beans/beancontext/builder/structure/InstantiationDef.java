/*
 * The base for definitions that produce an instance. It holds the class name to instantiate, an
 * optional BuilderDef from the configuration and a Builder object.
 */
package dev.beans.beancontext.builder.structure;

import dev.beans.beancontext.builder.Builder;

public class InstantiationDef {

    protected String fClassName = null;
    /**
     * The Builder object is stored separately from fBuilderDef. Setting one does not set the
     * other.
     */
    protected Builder fBuilder = null;
    protected BuilderDef fBuilderDef = null;

    public String getClassName() {
        return fClassName;
    }

    public void setClassName(String aClassName) {
        fClassName = aClassName;
    }

    public Builder getBuilder() {
        return fBuilder;
    }

    public void setBuilder(Builder aBuilder) {
        this.fBuilder = aBuilder;
    }

    public BuilderDef getBuilderDef() {
        return fBuilderDef;
    }

    public void setBuilderDef(BuilderDef aBuilderDef) {
        this.fBuilderDef = aBuilderDef;
    }
}
