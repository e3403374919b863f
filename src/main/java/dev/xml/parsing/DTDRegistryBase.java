package dev.xml.parsing;

import dev.lang.NotImplementedException;

import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * Base implementation of the {@link DTDRegistry}
 */

public abstract class DTDRegistryBase implements DTDRegistry {
public InputSource getDTDInputSource(String aDTDKey) {
    // Location and key are joined by plain concatenation, so the location must end with its own
    // separator, e.g. "/dtd/" + "order.dtd".
    String dtdPath = getDTDLocation() + aDTDKey;
    // Looked up through the registry's own class, so the application's resources are found. A name
    // without a leading "/" resolves under the registry's package, and a missing resource yields
    // null.
    InputStream dtdStream = getClass().getResourceAsStream(dtdPath);

    if (dtdStream != null) {
        return new InputSource(dtdStream);
    } else {
        return null;
    }
}

protected abstract String getDTDLocation();

/**
 * Subclasses that need a doc type or system id must override these; the base always throws.
 */
public String getDocType(String aExchangeType) {
    throw
        new NotImplementedException(
            "Functionality is not implemented");
}

public String getSystem(String aExchangeType) {
    throw
        new NotImplementedException(
            "Functionality is not implemented");
}

}
