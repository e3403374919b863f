package dev.text.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes Base64 text into the string whose UTF-8 bytes it holds.
 */
public class Base64Decoder {

    protected String fInput;

    public Base64Decoder(String anInput) {
        fInput = anInput;
    }

    /**
     * Returns the decoded string.
     */
    public String processString() throws Base64FormatException {
        try {
            return new String(Base64.getDecoder().decode(fInput), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            throw new Base64FormatException(ex.getMessage());
        }
    }
}
