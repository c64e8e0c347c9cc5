/*
 * Opens an operator's app link when its download text is tapped, reading the link and the host
 * fragment from the OperatorDetailClickListener that created it.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppLinkClickListener implements View.OnClickListener {

    OperatorDetailClickListener listener;

    AppLinkClickListener(OperatorDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listener.operatorDetail.getAppLink()));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Any Throwable from starting the activity, for example when no app handles the link, is
        // swallowed, so the tap does nothing.
        try {
            listener.fragment.getActivity().startActivity(intent);
        } catch (Throwable ignored) {
        }
    }
}
