/*
 * A RecyclerView holder exposing the item's content TextView, which is bound in the constructor
 * from the item view.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;

class Dialogs$PostDialog$DataHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.content)
    TextView mContent;

    protected Dialogs$PostDialog$DataHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
