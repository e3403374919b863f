package dev.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with AES under a key derived from the given string. The encrypted
 * form is Base64 text of a random IV followed by the cipher text.
 */
public class CipherHelper {

    protected static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    protected static final int IV_LENGTH = 16;

    protected SecretKeySpec fKey;

    protected SecureRandom fRandom = new SecureRandom();

    public CipherHelper(String aKey) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(aKey.getBytes(StandardCharsets.UTF_8));
            fKey = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the encrypted form of aText, or null for null.
     */
    public String encrypt(String aText) throws GeneralSecurityException {
        if (aText == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        fRandom.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, fKey, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(aText.getBytes(StandardCharsets.UTF_8));
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.getEncoder().encodeToString(result);
    }

    /**
     * Returns the text that encrypt turned into anEncrypted, or null for null.
     */
    public String decrypt(String anEncrypted) throws GeneralSecurityException {
        if (anEncrypted == null) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(anEncrypted);
        } catch (IllegalArgumentException ex) {
            throw new GeneralSecurityException("Not an encrypted value", ex);
        }
        if (data.length < IV_LENGTH) {
            throw new GeneralSecurityException("Not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, fKey, new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH),
            StandardCharsets.UTF_8);
    }
}
