package com.obvizo.crypto;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Replacement for the maker's native cipher library, which can't be had. It encodes text
 * reversibly into a form that can sit in an XML element's text: a "TMS1:" mark followed by the
 * Base64 of the UTF-8 bytes. It is not the maker's cipher, and data made with that one does not
 * decode here.
 */
public class TMSCipher {
    private static final String MARK = "TMS1:";
    private static boolean s_loaded = false;

    public static void initNativeLib(Context context) {
        s_loaded = true;
    }

    /**
     * True once initNativeLib has run.
     */
    public static boolean tmsConfirm() {
        return s_loaded;
    }

    public static String tmsEncode(String clear) {
        return MARK + Base64.getEncoder().encodeToString(clear.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null for null text, text without the mark, or text that is not Base64.
     */
    public static String tmsDecode(String encoded) {
        if (encoded == null || !encoded.trim().startsWith(MARK)) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(encoded.trim().substring(MARK.length()));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
