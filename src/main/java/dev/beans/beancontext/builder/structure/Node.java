/*
 * A tree element that can hold child elements in order. It also carries the delimiter and
 * terminator flags read from the XML.
 */
package dev.beans.beancontext.builder.structure;

import java.util.ArrayList;
import java.util.List;

public class Node extends Leave {
    /**
     * getChildren returns this live list. Adding a child here does not set that child's parent.
     */
    protected List fChildren = new ArrayList();
    protected boolean fIsDelimiter = false;
    protected boolean fIsTerminator = false;

    public List getChildren() {
        return fChildren;
    }

    public boolean isDelimiter() {
        return fIsDelimiter;
    }

    public void setDelimiter(boolean aValue) {
        this.fIsDelimiter = aValue;
    }

    public boolean isTerminator() {
        return fIsTerminator;
    }

    public void setTerminator(boolean aTerminator) {
        fIsTerminator = aTerminator;
    }

}
