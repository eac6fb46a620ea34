/*
 * Every public entry point funnels into sign, which gathers the pairs in a TreeMap, adds the token
 * and the timestamp, joins them in key order into the text that md5 hashes, and appends the hash
 * last. The returned list and the signed text share one order. The sign pair itself is never part
 * of the hashed text.
 */
package com.renroria.common.event;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns request parameters into the ordered, signed list that is sent: the caller's pairs sorted
 * by key, a "timestamp" (seconds) and a "sign", the MD5 (lower-case hex) of the sorted
 * "k=v&k=v" text. A token joins the pairs; a key is only mixed into the signature, never sent.
 */
public class SecuritySettings {
    /**
     * Names of the pairs the signer adds itself; a caller's own "timestamp" entry is overwritten,
     * and so is its "token" entry when a token is passed.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGN = "sign";
    public static final String TOKEN = "token";

    /** One parameter of the request. */
    public static class Params {
        private final String key;
        private final String value;

        public Params(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    private SecuritySettings() {
    }

    /**
     * No token and no key: only the caller's pairs and the timestamp are signed.
     */
    public static List<Params> setting2(Map<String, String> paramsMap) {
        return sign(paramsMap, null, null);
    }

    public static List<Params> setting2(Map<String, String> paramsMap, String token) {
        return sign(paramsMap, token, null);
    }

    /**
     * The key is glued straight onto the end of the text with no '&' or name, e.g.
     * "a=1&timestamp=12345" plus the key.
     */
    public static List<Params> settingPoint(Map<String, String> paramsMap, String key) {
        return sign(paramsMap, null, key);
    }

    private static List<Params> sign(Map<String, String> paramsMap, String token, String secret) {
        // TreeMap orders by String.compareTo, so capitals sort before lower case ("B" before "a");
        // a duplicate key keeps the last value put.
        TreeMap<String, String> sorted = new TreeMap<>();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Pairs with a null key are dropped, and a null value is signed and sent as "".
                if (entry.getKey() != null) {
                    sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        if (token != null) {
            sorted.put(TOKEN, token);
        }
        // Whole seconds, truncated: 12345678 ms gives "12345".
        sorted.put(TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));

        List<Params> result = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        // For {b=2, a=1} with no token this yields the list a, b, timestamp and the text
        // "a=1&b=2&timestamp=T"; '&' goes only between pairs.
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            result.add(new Params(entry.getKey(), entry.getValue()));
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (secret != null) {
            text.append(secret);
        }
        result.add(new Params(SIGN, md5(text.toString())));
        return result;
    }

    private static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes, so non-ASCII values sign the same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes two digits wide: (byte) -1 becomes "ff",
                // and the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
