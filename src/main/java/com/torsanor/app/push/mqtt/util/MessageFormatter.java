/*
 * Produces log text for a decoded push frame: a command label line, followed by the envelope JSON
 * with its inner object swapped for the decoded payload JSON.
 */
package com.torsanor.app.push.mqtt.util;

public class MessageFormatter {

    // Replaces the first "{...}" section of head (searched from index 1) with payload
    public static String formatMessage(int cmd, String head, String payload) {
        // Searching from index 1 skips the envelope's own opening brace at 0, so head must hold a
        // brace after its first character. end is the first closing brace after index 1, so if the
        // inner object holds braces itself, the cut stops at the first closing one. Example: for
        // {"x":{"k":1},"y":2}, start is 5, end is 12, and the text {"k":1} becomes payload.
        // String.replace swaps every occurrence of that text.
        int start = head.indexOf("{", 1);
        int end = head.indexOf("}", 1) + 1;
        return describeCommand(cmd) + "\n" + head.replace(head.substring(start, end), payload);
    }

    /**
     * Maps a cmd to a label for the log header. Most cmds, and any unknown one, get an empty
     * label, which leaves the header line blank.
     */
    private static String describeCommand(int cmd) {
        String desc;
        switch (cmd) {
            case 0:
                desc = "";
                break;
            case 1:
                desc = "清除本地缓存";
                break;
            case 2:
                desc = "";
                break;
            case 3:
                desc = "";
                break;
            case 11:
                desc = "";
                break;
            case 12:
                desc = "";
                break;
            case 13:
                desc = "上报最近一次站点更新时间";
                break;
            case 21:
                desc = "";
                break;
            case 31:
                desc = "";
                break;
            case 41:
                desc = "";
                break;
            case 51:
                desc = "上报用户登录信息、设备基本属性";
                break;
            case 61:
                desc = "配置文件变更";
                break;
            default:
                desc = "";
                break;
        }

        return desc;
    }

}
