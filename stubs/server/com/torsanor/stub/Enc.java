// Stand-in server side of the app's field encryption: Base64 of XXTEA with the app's default key, through the app's own Tea.
package com.torsanor.stub;

import com.obvezo.xxtea.Tea;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encrypts the way the app's Tea* Gson adapters decrypt. Inside the app (Robolectric) the default key
 * comes from Tea itself; without an app context the same key is read from the app's string resource
 * xxtea_default_key.
 */
final class Enc {

    private static byte[] resourceKey;

    private Enc() {
    }

    static String enc(String plain) {
        if (plain == null) {
            return null;
        }
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        byte[] cipher;
        try {
            cipher = Tea.encryptByDefaultKey(bytes);
        } catch (Throwable noAppContext) {
            cipher = Tea.encrypt(bytes, resourceKey());
        }
        return Base64.getEncoder().encodeToString(cipher);
    }

    static String enc(double value) {
        return enc(String.valueOf(value));
    }

    static String dec(String base64) {
        byte[] cipher = Base64.getMimeDecoder().decode(base64);
        byte[] plain;
        try {
            plain = Tea.decryptByDefaultKey(cipher);
        } catch (Throwable noAppContext) {
            plain = Tea.decrypt(cipher, resourceKey());
        }
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private static synchronized byte[] resourceKey() {
        if (resourceKey == null) {
            File res = Data.find("src/main/res/values");
            Pattern p = Pattern.compile("<string name=\"xxtea_default_key\"[^>]*>([^<]*)</string>");
            File[] files = res == null ? null : res.listFiles((d, n) -> n.endsWith(".xml"));
            if (files != null) {
                for (File f : files) {
                    try {
                        Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                        if (m.find()) {
                            resourceKey = m.group(1).getBytes(StandardCharsets.UTF_8);
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
            if (resourceKey == null) {
                throw new IllegalStateException("xxtea_default_key not found under src/main/res/values");
            }
        }
        return resourceKey;
    }
}
