package com.app.billing.iab.util;

/**
 * Base64 text for the encrypted strings of CryptoDialog.
 */
public class Base64 {
    /**
     * Last part of the key that CryptoDialog uses. The first commit does not hold it, so it stays
     * empty and every hidden string fails to decrypt.
     */
    public static final byte[] keyEnd = {};

    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(byte[] source) throws Base64DecoderException {
        try {
            return java.util.Base64.getDecoder().decode(source);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
