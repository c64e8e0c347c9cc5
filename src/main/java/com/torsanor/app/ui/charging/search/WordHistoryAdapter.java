/*
 * Recycler adapter for saved search words. Each row shows the word's text with its description
 * hidden. The delete icon removes the word through DeleteWordClickListener. Tapping the row opens
 * the charging search for that word through DeepLinkNavigator and finishes the host activity. The
 * adapter also supplies ListDividerDecoration with the same divider drawable and size for every
 * position.
 */
package com.torsanor.app.ui.charging.search;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.dao.Word;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class WordHistoryAdapter extends BaseRecyclerAdapter<Word, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider {

    private Drawable dividerDrawable;
    private Fragment hostFragment;

    /**
     * Needs the fragment attached, since it reads the activity and its theme for the divider
     * drawable.
     */
    public WordHistoryAdapter(Fragment context, List<Word> words) {
        super(context.getActivity(), words);
        this.hostFragment = context;
        this.dividerDrawable = ResourcesCompat.getDrawable(
                context.getResources(), R.drawable.divider, hostFragment.getActivity().getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHistoryHolder(inflater.inflate(R.layout.item_search_plugs, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WordHistoryHolder wordHistoryHolder = (WordHistoryHolder) holder;
        // Listeners are set again on every bind, so a recycled holder always acts on its current
        // word.
        wordHistoryHolder.bindWord(hostFragment, this, getWord(position));
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    public Word getWord(int position) {
        return super.getItem(position);
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        return 1;
    }

    static class WordHistoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.description)
        TextView mDescription;
        @Bind(R.id.delete)
        ImageView mDelete;

        public WordHistoryHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the generated
            // WordHistoryAdapter$WordHistoryHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }

        public void bindWord(final Fragment fragment, final WordHistoryAdapter adapter,
                             final Word word) {
            mTitle.setText(word.getText());
            mDescription.setVisibility(View.GONE);
            mDelete.setOnClickListener(new DeleteWordClickListener(this, adapter, word));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search is opened before this activity finishes, while the fragment is
                    // still attached.
                    DeepLinkNavigator.openChargingSearch(fragment, word);
                    fragment.getActivity().finish();
                }
            });
        }
    }
}
