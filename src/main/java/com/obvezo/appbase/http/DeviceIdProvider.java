/*
 * Derives a device identifier by concatenating telephony, build, settings and network hardware
 * values, then hashing them with MD5 into an uppercase hex string. The system services and
 * ANDROID_ID are fetched once in the constructor and read on each getUniqueId call. A random UUID
 * is used when no hash is produced.
 */
package com.obvezo.appbase.http;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obvezo.utils.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceIdProvider {

    private TelephonyManager telephony;
    private String androidId;
    private Context context;
    private WifiManager wifi;

    public DeviceIdProvider(Context context) {

        this.context = context;
        this.telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.androidId = Settings.Secure.getString(this.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        this.wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public String getUniqueId() {
        // Builds a 15-character string: the prefix 35 followed by the last digit of the length of
        // each of 13 Build fields. For example, a BRAND of length 7 contributes 7 and a MODEL of
        // length 12 contributes 2.
        String devicesIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //15位

        String deviceId = null;

        // getDeviceId can throw, for instance a SecurityException without the phone-state
        // permission, so the error is logged and deviceId stays null.
        try {
            deviceId = telephony.getDeviceId();
        } catch (Exception e) {
            LogUtils.logError(e);
        }

        WifiInfo wInfo = wifi.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String bluetoothMacAddress = bluetoothAdapter != null ? bluetoothAdapter.getAddress() : null;

        // Null parts are appended as the text null, so a missing value still yields a string to
        // hash.
        String uniqueId = deviceId + devicesIdShort + androidId + macAddress + bluetoothMacAddress;

        MessageDigest digester;
        String result = "";
        try {
            digester = MessageDigest.getInstance("MD5");
            byte[] bytes = uniqueId.getBytes();
            digester.update(bytes, 0, uniqueId.length());
            bytes = digester.digest();
            for (byte b : bytes) {
                // Masking gives 0 to 255, and values up to 15 get a leading zero so each byte
                // becomes exactly two hex digits; for example, 10 becomes 0a.
                int v = b & 0xFF;
                if (v <= 0xF) {
                    result += "0";
                }
                result += Integer.toHexString(v);
            }
        } catch (NoSuchAlgorithmException ignore) {
        }
        result = result.toUpperCase();
        if (TextUtils.isEmpty(result)) {
            //无法计算MD5时使用随机值
            result = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        return result;
    }

}
