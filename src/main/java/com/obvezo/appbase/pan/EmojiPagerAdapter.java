/*
 * Splits the emoji list into pages sized to the current grid and builds one RecyclerView grid per
 * page, each backed by a new EmojiAdapter. Changing the grid size recomputes the page size and
 * forces the ViewPager to rebuild every page.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.view.RecyclingPagerAdapter;
import com.rockerhieu.emojicon.emoji.People;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiPagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private EmojiPanListener listener;
    private boolean useSystemDefault;

    private int columns = 6;
    private int rows = 4;
    /**
     * Emojis per page, one less than the cell count because the last cell is the backspace.
     */
    private int pageSize = columns * rows - 1;

    public EmojiPagerAdapter(Context context, boolean useSystemDefault,
                             EmojiPanListener listener) {
        this.context = context;
        this.listener = listener;
        this.useSystemDefault = useSystemDefault;
    }

    private Emojicon[] getEmojisForPage(int page) {
        // With pageSize 23 and a list of 50 emojis, page 2 gets min(69, 50) - 46 = 4 emojis,
        // copied from index 46.
        Emojicon[] data = new Emojicon[Math.min((page + 1) * pageSize, People.DATA.length) - page * pageSize];
        System.arraycopy(People.DATA, page * pageSize, data, 0, data.length);
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        RecyclerView gridView;
        // A recycled grid keeps its layout manager; only the column count is refreshed in case the
        // grid size changed.
        if (convertView == null) {
            gridView = new RecyclerView(context);
            gridView.setLayoutManager(new GridLayoutManager(context, this.columns));
        } else {
            gridView = (RecyclerView) convertView;
            ((GridLayoutManager) gridView.getLayoutManager()).setSpanCount(this.columns);
        }
        // The page's cell count (its emojis plus backspace) is passed as the page adapter's
        // pageSize, which places the backspace cell last.
        EmojiAdapter adapter = new EmojiAdapter(context, getEmojisForPage(position), useSystemDefault, this.columns * this.rows, this.listener);
        gridView.setAdapter(adapter);
        return gridView;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts: 50 emojis at 23 per page gives 2 full
        // pages plus 1, making 3.
        return People.DATA.length % pageSize == 0 ? People.DATA.length / pageSize : People.DATA.length / pageSize + 1;
    }

    public void setGridSize(int columns, int rows) {
        // Skips the rebuild when the size is unchanged, since onLayout can report the same size
        // repeatedly.
        if (columns == this.columns && this.rows == rows) {
            return;
        }
        this.columns = columns;
        this.rows = rows;
        this.pageSize = this.columns * this.rows - 1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as stale so notifyDataSetChanged re-creates all pages with the new grid
        // instead of keeping the old ones.
        return POSITION_NONE;
    }
}
