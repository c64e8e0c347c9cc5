/*
 * Holds the nine views of one AtMeAdapter row, three ImageViews and six TextViews, filled by id
 * through the Bind annotations. The no-argument constructor passes null as the item view to
 * RecyclerView.ViewHolder.
 */
package com.torsanor.app.ui.my.message.center;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;

class AtMeAdapter$DataHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.date)
    TextView mDate;
    @Bind(R.id.more)
    ImageView mMore;
    @Bind(R.id.message)
    ImageView mMessage;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.comment)
    TextView mComment;
    @Bind(R.id.like)
    TextView mLike;

    protected AtMeAdapter$DataHolder() {
        super(null);
    }
}
