/*
 * Provides byte-level encrypt and decrypt in three stages. toIntArray packs bytes into
 * little-endian words and adds the length word for plain data. The int[] rounds then mix the words
 * in place with the four key words. Last, toByteArray unpacks the words and checks the length word
 * when decrypting. The default-key methods share one key, loaded lazily from resources and cached
 * for the process.
 */
package com.obvezo.xxtea;

import com.obvezo.AppHolder;
import com.obvezo.R;

import java.nio.charset.Charset;

/**
 * XXTEA (Corrected Block TEA) over bytes, in the usual layout: the plain data is stored
 * little-endian in 32-bit words with its byte length as the last word, the key is the first 16
 * bytes of the key (zero padded). Callers Base64-encode the cipher text themselves.
 * The default key is the string resource xxtea_default_key.
 */
public final class Tea {

    private static final int DELTA = 0x9E3779B9;
    private static byte[] defaultKey;

    private Tea() {
    }

    public static byte[] encryptByDefaultKey(byte[] data) {
        return encrypt(data, getDefaultKey());
    }

    /**
     * @return null when data is not a valid cipher text for the key
     */
    public static byte[] decryptByDefaultKey(byte[] data) {
        return decrypt(data, getDefaultKey());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input comes back as the same array unencrypted, so empty data round-trips as
        // empty.
        if (data.length == 0) {
            return data;
        }
        // Cipher length is always a multiple of 4: five plain bytes become two data words plus the
        // length word, which gives twelve bytes.
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(fixKey(key), false)), false);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // Valid cipher text holds at least one data word plus the length word, so anything shorter
        // or not word-aligned is rejected.
        if (data.length % 4 != 0 || data.length < 8) {
            return null;
        }
        return toByteArray(decrypt(toIntArray(data, false), toIntArray(fixKey(key), false)), true);
    }

    private static synchronized byte[] getDefaultKey() {
        if (defaultKey == null) {
            // AppHolder's context must be ready at the first default-key call; later calls reuse
            // the cached bytes.
            String key = AppHolder.getInstance().getContext().getString(R.string.xxtea_default_key);
            defaultKey = key.getBytes(Charset.forName("UTF-8"));
        }
        return defaultKey;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // The key index p & 3 ^ e always falls in 0..3, because both operands do.
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        // The round count falls as blocks grow: two words give 6 + 52 / 2 = 32 rounds, and three
        // words give 23.
        int p, q = 6 + 52 / (n + 1);
        int z = v[n], y, sum = 0, e;
        while (q-- > 0) {
            sum = sum + DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int p, q = 6 + 52 / (n + 1);
        // Starting from q * DELTA, with int overflow wrapping the same way as in encryption, the
        // loop reaches zero after exactly q rounds.
        int z, y = v[0], sum = q * DELTA, e;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum = sum - DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        if (key.length == 16) {
            return key;
        }
        byte[] fixed = new byte[16];
        // Longer keys are cut to 16 bytes and shorter ones are padded with zero bytes.
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // With three words n is 8 bytes, so only a stored length of 5 to 8 passes. Any other
            // value means a wrong key or damaged data, and null is returned.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
