// Working replacement for emojicon's People category (library not served).
package com.rockerhieu.emojicon.emoji;

/**
 * Working replacement for emojicon's "People" category: the faces of the Unicode emoticons block,
 * then the hand gestures.
 */
public class People {
    public static final Emojicon[] DATA;

    static {
        int[][] ranges = {
                {0x1F600, 0x1F64F}, // emoticons
                {0x1F440, 0x1F450}, // eyes, ears, nose, mouth, hands
        };
        int count = 0;
        for (int[] range : ranges) {
            count += range[1] - range[0] + 1;
        }
        DATA = new Emojicon[count];
        int i = 0;
        for (int[] range : ranges) {
            for (int cp = range[0]; cp <= range[1]; cp++) {
                DATA[i++] = Emojicon.fromCodePoint(cp);
            }
        }
    }
}
