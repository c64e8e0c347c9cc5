// Working replacement for emojicon's EmojiconHandler (library not served).
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;

/**
 * Working replacement for emojicon's EmojiconHandler (library not served): marks every emoji in a
 * text with a span that draws it at the emoji size.
 */
public final class EmojiconHandler {

    private EmojiconHandler() {
    }

    /**
     * Replaces earlier emoji spans of the text. emojiAlignment is DynamicDrawableSpan's
     * ALIGN_BOTTOM (0) or ALIGN_BASELINE (1); textSize is the size of the surrounding text.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize) {
        for (EmojiconSpan old : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        int length = text.length();
        int i = 0;
        while (i < length) {
            int cp = Character.codePointAt(text, i);
            int end = i + Character.charCount(cp);
            if (isEmoji(cp)) {
                // a following variation selector or skin tone belongs to the same emoji
                while (end < length) {
                    int next = Character.codePointAt(text, end);
                    if (next != 0xFE0F && (next < 0x1F3FB || next > 0x1F3FF)) {
                        break;
                    }
                    end += Character.charCount(next);
                }
                text.setSpan(new EmojiconSpan(text.subSequence(i, end).toString(), emojiSize, emojiAlignment, textSize),
                        i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
    }

    private static boolean isEmoji(int cp) {
        // These ranges decide what counts as an emoji in this stub. The emojicon library spans
        // only the code points that its own image table maps.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || cp == 0x2B50 || cp == 0x2B55
                || cp == 0x231A || cp == 0x231B
                || (cp >= 0x23E9 && cp <= 0x23F3);
    }
}
