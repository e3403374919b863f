package dev.xml.parsing;

import org.xml.sax.InputSource;

/**
 * Interface to provide support to retrieve DTDs from
 * system level.
 */
public interface DTDRegistry {
    /**
     * Key for one DTD. GenericDocumentHandler treats a null result as an unresolvable DTD and
     * fails with a fatal error.
     */
    public InputSource getDTDInputSource(String aDTDKey);
    public String getDocType(String aExchangeType);
    public String getSystem(String aExchangeType);
}
