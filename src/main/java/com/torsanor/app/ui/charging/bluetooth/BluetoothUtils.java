/*
 * Static helpers for the Bluetooth charging flow: conversions between hex strings, byte arrays,
 * numbers and text, code-to-label maps for fee templates and GATT constants, a check that
 * Bluetooth is on, and saving a finished order before a completion dialog. The conversions chain,
 * so intToHex runs intToBytes then bytesToHex, and parseHexLong runs changeHexToByte. The only
 * shared state is the static maps, filled once when the class loads.
 */
package com.torsanor.app.ui.charging.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.torsanor.app.App;
import com.torsanor.app.bean.BtOrderBook;
import com.torsanor.app.dao.DaoHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

import java.math.BigInteger;
import java.util.HashMap;

public class BluetoothUtils {

    /**
     * Fee-type codes 1 to 6 map to display templates that each hold one %s for the price, which a
     * caller formats in; any other code gets null from get.
     */
    public static HashMap<Integer, String> feeDescriptions = new HashMap<>();
    private static HashMap<Integer, String> serviceTypes = new HashMap<>();
    private static HashMap<Integer, String> permissions = new HashMap<>();
    private static HashMap<Integer, String> propertyNames = new HashMap<>();
    private static HashMap<Integer, String> fallbackPermissions = new HashMap<>();

    static {
        feeDescriptions.put(1, "电费：¥%s元/度");
        feeDescriptions.put(2, "电费：¥%s元/小时");
        feeDescriptions.put(3, "服务费：¥%s元/度");
        feeDescriptions.put(4, "服务费：¥%s元/小时");
        feeDescriptions.put(5, "服务费上限：¥%s元/24小时");
        feeDescriptions.put(6, "服务费：¥%s元/次");

        serviceTypes.put(0, "PRIMARY");
        serviceTypes.put(1, "SECONDARY");

        // Keys here and in propertyNames are single-bit GATT characteristic values, so a combined
        // mask such as 0x11 is not itself a key and has to be looked up one bit at a time.
        permissions.put(0, "UNKNOW");
        permissions.put(1, "READ");
        permissions.put(2, "READ_ENCRYPTED");
        permissions.put(4, "READ_ENCRYPTED_MITM");
        permissions.put(0x10, "WRITE");
        permissions.put(0x20, "WRITE_ENCRYPTED");
        permissions.put(0x40, "WRITE_ENCRYPTED_MITM");
        permissions.put(0x80, "WRITE_SIGNED");
        permissions.put(0x100, "WRITE_SIGNED_MITM");

        propertyNames.put(1, "BROADCAST");
        propertyNames.put(0x80, "EXTENDED_PROPS");
        propertyNames.put(0x20, "INDICATE");
        propertyNames.put(0x10, "NOTIFY");
        propertyNames.put(2, "READ");
        propertyNames.put(0x40, "SIGNED_WRITE");
        propertyNames.put(8, "WRITE");
        propertyNames.put(4, "WRITE_NO_RESPONSE");

        fallbackPermissions.put(0, "UNKNOW");
        fallbackPermissions.put(1, "READ");
        fallbackPermissions.put(2, "READ_ENCRYPTED");
        fallbackPermissions.put(4, "READ_ENCRYPTED_MITM");
        fallbackPermissions.put(0x10, "WRITE");
        fallbackPermissions.put(0x20, "WRITE_ENCRYPTED");
        fallbackPermissions.put(0x40, "WRITE_ENCRYPTED_MITM");
        fallbackPermissions.put(0x80, "WRITE_SIGNED");
        fallbackPermissions.put(0x100, "WRITE_SIGNED_MITM");
    }

    /**
     * 十六进制字符串转换为BigInteger
     */
    public static BigInteger changeHexToByte(String str) {
        // Radix 16 reads the digits as an unsigned magnitude, so "FF" gives 255 rather than -1; an
        // empty or non-hex string throws NumberFormatException.
        return new BigInteger(str, 16);
    }

    /**
     * Reads a hex field as a number; fields longer than 16 digits keep their low 64 bits.
     */
    public static Long parseHexLong(String hex) {
        // A 16-digit value with the top bit set turns negative: "8000000000000000" comes back as
        // Long.MIN_VALUE, because bit 63 becomes the sign.
        return changeHexToByte(hex).longValue();
    }

    /**
     * 十六进制字符串转换为字节数组
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            // Callers get null, not an empty array, and must check for it.
            return null;
        }
        String upperHex = hex.toUpperCase();
        // An odd length drops the last digit, so "ABC" gives the single byte 0xAB.
        int nlen = upperHex.length() / 2;
        char[] chars = upperHex.toCharArray();
        byte[] ret = new byte[nlen];
        for (int i = 0; i < nlen; i++) {
            // The first digit fills the high nibble: "1F" gives 1 << 4 | 15 = 0x1F.
            ret[i] = (byte) (hexValue(chars[i * 2]) << 4 | hexValue(chars[i * 2 + 1]));
        }
        return ret;
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bytes 字节数组
     * @return 十六进制字符串，输入为空时返回null
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so (byte) -1 prints as "ff"; a
            // single digit such as "a" is padded to "0a", and all output is lowercase.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    private static byte hexValue(char next) {
        String dict = "0123456789ABCDEF";
        return (byte) dict.indexOf(next);
    }

    /**
     * 字符串转换为十六进制
     */
    public static String stringToHex(String pwCode) {
        int len = pwCode.length();
        String hex = "";
        for (int i = 0; i < len; i++) {
            // Char codes are appended without padding, so "A1" gives "4131", but a code below 0x10
            // adds one digit and one above 0xFF adds more than two.
            hex += Integer.toHexString(pwCode.charAt(i));
        }

        return hex;
    }

    /**
     * int值（低16位）转换为十六进制字符串
     */
    public static String intToHex(int des) {
        // Only the low 16 bits survive, always as four lowercase digits: 300 gives "012c" and
        // 0x12345 gives "2345".
        return bytesToHex(intToBytes(des));
    }

    /**
     * 十六进制转换为字符串
     */
    public static String hexToString(String hex) {
        int len = hex.length() / 2;
        String str = "";
        for (int i = 0; i < len; i++) {
            // Each two-digit pair becomes one char, so "4131" gives "A1"; a trailing odd digit is
            // ignored.
            str += (char) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return str;
    }

    /**
     * 显示充电完成对话框
     */
    public static void showChargeCompleteDialog(final Activity activity, BtOrderBook order) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();

        MessageDialog dialog = builder.build();
        dialog.setTitle("充电已完成");
        dialog.setContent("充电已完成，可以拔下充电电缆离开了");
        dialog.setPositiveButton("我知道了", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                // Acknowledging the message also closes the calling activity.
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * Stores the finished order in BT_ORDER_BOOK, then tells the user charging is complete.
     */
    public static void saveOrder(Activity activity, BtOrderBook order) {
        // insertOrReplace overwrites a stored row with the same key, so saving an order twice
        // keeps one record; the dialog appears only after this call returns.
        DaoHelper.Instance(activity).getDaoSession().getBtOrderBookDao().insertOrReplace(order);
        showChargeCompleteDialog(activity, order);
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        // Copies count bytes from begin, e.g. ({1,2,3,4}, 1, 2) gives {2,3}; a range past the end
        // of src throws ArrayIndexOutOfBoundsException.
        byte[] bs = new byte[count];
        for (int i = begin; i < begin + count; i++) bs[i - begin] = src[i];
        return bs;
    }

    // 整形的低16位转换为两字节数组，高位在前
    public static byte[] intToBytes(int num) {
        byte[] byteNum = new byte[2];
        // The unsigned shift puts bits 8 to 15 in the first byte and the cast keeps bits 0 to 7 in
        // the second, so 0x1234 gives {0x12, 0x34}.
        byteNum[0] = (byte) (num >>> 8);
        byteNum[1] = (byte) num;
        return byteNum;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter;
        // From API 18 the adapter comes from BluetoothManager through the application context, and
        // older devices use the default adapter; having no adapter at all counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) App.getInstance().getApplicationContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            //noinspection deprecation
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}
