/*
 * Builds hex-string frames for the charging box. Each builder joins a fixed command prefix,
 * optional hex-converted source and target addresses and a caller-supplied parameter string into a
 * body. It then wraps that body with FrameChecksum.calculate and the 7E/7F markers.
 * buildAddressField prepares a padded address string from a dash-separated MAC. The builders
 * return unescaped frames; FrameEscape.escape takes a finished frame.
 */
package com.torsanor.app.ui.charging.bluetooth;

public class FrameBuilder extends FrameBase {

  /**
   * 取第一段地址并补零到32位
   */
  public static String buildAddressField(String mac) {
    // If the input has no dash, fragment[0] is the whole string; only the first dash-separated
    // piece is ever used.
    String[] fragment = mac.split("-");

    String address = BluetoothUtils.stringToHex(fragment[0]);
    // The target width is 32 characters. For example, a 20-character hex result gives expect 12
    // and gets 12 trailing zeros, while a result already 32 characters or longer is returned
    // unchanged, not truncated.
    int expect = 8 * 4 - address.length();
    if (expect > 0) {
      for (int t = 0; t < expect; t++) {
        address += "0";
      }
    }
    return address;
  }

  /**
   * 费率查询
   */
  public static String buildRateQueryFrame(String sourceAddress, String targetAddress, String param) {
    // Every frame is "7E" + body + checksum + "7F". The checksum covers the body only. The body
    // begins "03000000" plus a command byte: 36 rate query, 32 start, 33 stop, 31 register, 34 set,
    // 35 get, 38 remote. No escaping is applied here.
    String frame = "0300000036"
        + BluetoothUtils.stringToHex(sourceAddress)
        + BluetoothUtils.stringToHex(targetAddress)
        + param;
    // 校验
    String verify = FrameChecksum.calculate(frame);
    return "7E" + frame + verify + "7F";
  }

  /**
   * 启动充电
   */
  public static String buildStartChargingFrame(String sourceAddress, String targetAddress, String param) {
    String frame = "0300000032"
        + BluetoothUtils.stringToHex(sourceAddress)
        + BluetoothUtils.stringToHex(targetAddress)
        + param;
    // 校验
    String verify = FrameChecksum.calculate(frame);
    return "7E" + frame + verify + "7F";
  }

  /**
   * 结束充电
   */
  public static String buildStopChargingFrame(String sourceAddress, String targetAddress, String param) {
    String frame = "0300000033"
        + BluetoothUtils.stringToHex(sourceAddress)
        + BluetoothUtils.stringToHex(targetAddress)
        + param;
    // 校验
    String verify = FrameChecksum.calculate(frame);
    return "7E" + frame + verify + "7F";
  }

  /**
   * 注册盒子地址
   */
  public static String buildRegisterFrame(String sourceAddress, String targetAddress) {
    // Unlike the other builders, targetAddress is appended as passed, without stringToHex, so it
    // enters the body exactly in the form the caller gives.
    String frame = "0300000031" + BluetoothUtils.stringToHex(sourceAddress) + targetAddress;
    // 校验
    String verify = FrameChecksum.calculate(frame);
    return "7E" + frame + verify + "7F";
  }

  /**
   * 参数设置
   */
  public static String buildSetFrame(String param) {
    // Set and get frames carry no addresses: the parameter string follows the command byte
    // directly.
    String frame = "0300000034" + param;
    String verify = FrameChecksum.calculate(frame);
    return "7E" + frame + verify + "7F";
  }

  /**
   * 参数读取
   */
  public static String buildGetFrame(String param) {
    String frame = "0300000035" + param;
    String verify = FrameChecksum.calculate(frame);
    return "7E" + frame + verify + "7F";
  }

  /**
   * 远传传输帧
   */
  public static String buildRemoteFrame(String sourceAddress, String targetAddress, String param) {
    // A literal 00 byte sits between the target address and param, so param starts one byte later
    // than in the rate query, start and stop frames.
    String frame = "0300000038" +
        BluetoothUtils.stringToHex(sourceAddress) +
        BluetoothUtils.stringToHex(targetAddress) +
        "00" +
        param;

    String verify = FrameChecksum.calculate(frame);
    return "7E" + frame + verify + "7F";
  }
}
