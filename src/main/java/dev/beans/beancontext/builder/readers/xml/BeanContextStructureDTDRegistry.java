package dev.beans.beancontext.builder.readers.xml;

import dev.xml.parsing.DTDRegistryBase;

/**
 * Registry of XML DTDs used by the package.
 * @see dev.beans.beancontext.builder.readers.xml.BeanContextStructureStrings
 */
public class BeanContextStructureDTDRegistry extends DTDRegistryBase {
    /** Location of DTDs in resourcess*/
    public final static String STR_DTD_LOCATION = "/dev/beans/beancontext/builder/readers/xml/";
    
    /** DTD for XML describing structure of a set of nested BeanContext instances. */
    public final static String STR_DTD_CONTEXTS_STRUCTURE = "contexts_structure.dtd";
    
    //
    // Methods
    //
    
    /**
     * Returns the location of the DTDs.
     */
    protected String getDTDLocation() {
        // Ends with a slash so a DTD file name such as STR_DTD_CONTEXTS_STRUCTURE can follow it
        // directly.
        return STR_DTD_LOCATION;
    }
    
}
