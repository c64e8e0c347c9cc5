/*
 * Converts a framed hex string between its plain and transmitted forms. escape rewrites each 7D,
 * 7E or 7F byte inside the body as 7D followed by 0D, 0E or 0F, and unescape reverses that. Both
 * strip the first and last two characters unchecked, scan the uppercased body in two-character
 * steps so matches stay byte-aligned, and re-add 7E and 7F.
 */
package com.torsanor.app.ui.charging.bluetooth;

public class FrameEscape extends FrameBuilder {

  /**
   * 反转义
   */
   public static String unescape(String origin) {
    // Input shorter than four characters makes the second delete throw, because its start index
    // goes negative.
    StringBuilder buffer = new StringBuilder(origin.toUpperCase());

    // 去除头尾
    buffer.delete(0, 2);
    buffer.delete(buffer.length() - 2, buffer.length());

    for (int pos = 0; pos < buffer.length(); pos += 2) {
      if (buffer.length() >= pos + 4) {
        String chunk = buffer.substring(pos, pos + 4);
        if (chunk.equals("7D0D")) {
          // Each replacement shortens the buffer by two characters, so pos += 2 lands on the byte
          // after the decoded one. For example, body 7D0E01 becomes 7E01, and the next chunk read
          // starts at 01.
          buffer.replace(pos, pos + 4, "7D");
        } else if (chunk.equals("7D0E")) {
          buffer.replace(pos, pos + 4, "7E");
        } else if (chunk.equals("7D0F")) {
          buffer.replace(pos, pos + 4, "7F");
        }
      }
    }

    return buffer.insert(0, "7E").append("7F").toString();
  }

  /**
   * 透明传输转义
   */
  public static String escape(String origin) {
    StringBuilder buffer = new StringBuilder(origin.toUpperCase());

    // 去除头尾
    buffer.delete(0, 2);
    buffer.delete(buffer.length() - 2, buffer.length());

    int pos = 0;

    while (pos < buffer.length()) {
      if (buffer.length() >= pos + 2) {
        String chunk = buffer.substring(pos, pos + 2);
        if (chunk.equals("7D")) {
          buffer.replace(pos, pos + 2, "7D0D");
          pos += 2;
        } else if (chunk.equals("7E")) {
          buffer.replace(pos, pos + 2, "7D0E");
          pos += 2;
        } else if (chunk.equals("7F")) {
          buffer.replace(pos, pos + 2, "7D0F");
          pos += 2;
        } else {
          pos += 2;
        }
      } else {
        pos += 2;
      }
    }

    return buffer.insert(0, "7E").append("7F").toString();
  }
}
