/*
 * A named tree element with a parent link. It inherits the class name and builder fields from
 * InstantiationDef.
 */
package dev.beans.beancontext.builder.structure;

public class Leave extends InstantiationDef implements ClassNamed {

    /**
     * The parent stays null for a root or until the reader sets it. setParent does not add this
     * element to the parent's children.
     */
    protected Node fParent = null;
    protected String fName = null;

    public Node getParent() {
        return fParent;
    }

    public void setParent(Node aParent) {
        this.fParent = aParent;
    }

    public String getName() {
        return fName;
    }

    public void setName(String aName) {
        this.fName = aName;
    }

}
