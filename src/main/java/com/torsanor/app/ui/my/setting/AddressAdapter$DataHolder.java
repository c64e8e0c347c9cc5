/*
 * Holder for an address row with a name text and its layout, both filled by the matching view
 * binder; the constructor passes null as the item view.
 */
package com.torsanor.app.ui.my.setting;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;

class AddressAdapter$DataHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.name_text)
    TextView nameText;
    @Bind(R.id.name_layout)
    LinearLayout nameLayout;

    protected AddressAdapter$DataHolder() {
        super(null);
    }
}
