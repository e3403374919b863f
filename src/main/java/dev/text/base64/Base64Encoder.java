package dev.text.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes the UTF-8 bytes of a string as Base64.
 */
public class Base64Encoder {

    protected String fInput;

    public Base64Encoder(String anInput) {
        fInput = anInput;
    }

    /**
     * Returns the Base64 form of the input.
     */
    public String processString() {
        return Base64.getEncoder().encodeToString(fInput.getBytes(StandardCharsets.UTF_8));
    }
}
