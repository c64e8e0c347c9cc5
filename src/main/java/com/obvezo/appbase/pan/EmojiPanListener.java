/*
 * Callbacks from the emoji grid cells to the view that owns the text.
 */
package com.obvezo.appbase.pan;

import com.rockerhieu.emojicon.emoji.Emojicon;

public interface EmojiPanListener {
    void onBackspace();

    void onEmojiClick(Emojicon emojicon);
}
