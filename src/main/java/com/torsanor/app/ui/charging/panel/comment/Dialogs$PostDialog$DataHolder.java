package com.torsanor.app.ui.charging.panel.comment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;

class Dialogs$PostDialog$DataHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.content)
    TextView mContent;

    protected Dialogs$PostDialog$DataHolder() {
        super(null);
    }
}
