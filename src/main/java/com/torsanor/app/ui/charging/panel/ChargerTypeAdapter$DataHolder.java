/*
 * Holds the name TextView that ChargerTypeAdapter$DataHolder$$ViewBinder fills in and later
 * clears.
 */
package com.torsanor.app.ui.charging.panel;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;

class ChargerTypeAdapter$DataHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.name)
            TextView mName;

            protected ChargerTypeAdapter$DataHolder() {
                super(null);
            }
        }
