/*
 * Fills one page of the emoji pan: each cell shows an emoji, and one backspace cell is placed
 * after the emojis. Emoji cells render the character either as plain system text or as spannable
 * emoji images sized to the text, and send clicks to the listener through the emoji stored in the
 * view tag. Backspace clicks go to the listener's onBackspace.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.appbase.R;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.rockerhieu.emojicon.emoji.Emojicon;

class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View type of the backspace cell.
     */
    private static final int TYPE_MORE = 1;
    private static final int TYPE_NORMAL = 2;

    private final Context context;
    /**
     * Cell count of a full page with the backspace included, so a full page holds pageSize - 1
     * emojis and puts the backspace at index pageSize - 1.
     */
    private int pageSize;
    private EmojiPanListener listener;

    // False is default
    private boolean useSystemDefault = false;
    private Emojicon[] emojis;

    public EmojiAdapter(Context context, Emojicon[] data, boolean useSystemDefault, int pageSize,
                        EmojiPanListener listener) {
        this.context = context;
        this.emojis = data;
        this.useSystemDefault = useSystemDefault;
        this.pageSize = pageSize;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_MORE) {
            return new EmojiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_base_emojicon, parent, false));
        } else {
            return new BackspaceViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_base_emojicon_back, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_MORE) {
            // Positions before the backspace map straight to emoji indexes. The minus one applies
            // only to positions past the backspace cell.
            Emojicon emojipan = emojis[position >= pageSize ? (position - 1) : position];
            TextView textView = ((EmojiViewHolder) holder).emojiText;
            int size = (int) textView.getTextSize();
            CharSequence emojiContent;
            if (useSystemDefault) {
                emojiContent = emojipan.getEmoji();
            } else {
                SpannableString spannableString = new SpannableString(emojipan.getEmoji());
                // Emoji images are scaled to the TextView's current text size so they match the
                // surrounding text.
                EmojiconHandler.addEmojis(context, spannableString, size, 1, size);
                emojiContent = spannableString;
            }
            textView.setText(emojiContent);
            // The tag carries the emoji to onClick, which lets one shared listener serve every
            // cell.
            textView.setTag(emojipan);
            textView.setOnClickListener(this);
        } else {
            BackspaceViewHolder viewHolder = (BackspaceViewHolder) holder;
            viewHolder.backIcon.setImageResource(R.drawable.ic_emoji_backspace);
            viewHolder.backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBackspace();
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // On a 6x4 grid pageSize is 24: a full page of 23 emojis puts backspace at 23, the last
        // cell. A last page with only 10 emojis has 11 cells and puts backspace at 10, right after
        // them.
        if (position == pageSize - 1 || (emojis.length < pageSize && position == emojis.length)) {
            return TYPE_MORE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onEmojiClick((Emojicon) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell for the backspace; a null array gives an empty page.
        return emojis == null ? 0 : emojis.length + 1;
    }

    private static class BackspaceViewHolder extends RecyclerView.ViewHolder {
        ImageView backIcon;

        public BackspaceViewHolder(View view) {
            super(view);
            backIcon = (ImageView) view.findViewById(R.id.emojicon_back);
        }
    }

    private static class EmojiViewHolder extends RecyclerView.ViewHolder {
        TextView emojiText;

        public EmojiViewHolder(View view) {
            super(view);
            emojiText = (TextView) view.findViewById(R.id.emojicon_icon);
        }
    }
}
