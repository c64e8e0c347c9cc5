/*
 * Computes a frame's check byte: decodes the hex body to bytes, XORs them together and prints the
 * result as two upper-case hex digits.
 */
package com.torsanor.app.ui.charging.bluetooth;

/**
 * Check byte of a frame: the XOR of the body bytes, as two upper-case hex digits.
 */
public class FrameChecksum {

    public static String calculate(String body) {
        int check = 0;
        for (byte b : BluetoothUtils.hexToBytes(body)) {
            check ^= b & 0xFF;
        }
        String hex = Integer.toHexString(check).toUpperCase();
        // Pads one-digit results, so 0x0A gives "0A".
        return hex.length() < 2 ? "0" + hex : hex;
    }
}
