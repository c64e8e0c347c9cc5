/*
 * Shows an operator's contact dialog when the operator row's service button is tapped. onClick
 * builds a MessageDialog with the operator layout, wires the cancel button to dismiss and the
 * confirm button to ServicePhoneConfirmListener, shows it, and then fills the title, phone, work
 * hours and app download row from operatorDetail. The package-visible fields operatorDetail and
 * fragment are read back by ServicePhoneConfirmListener and AppLinkClickListener, which receive
 * this object rather than the values themselves.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class OperatorDetailClickListener implements View.OnClickListener {

    ChargingOperatorDetail operatorDetail;

    Fragment fragment;

    /**
     * Keeps the fragment and operator detail for the tap and for the listeners it hands this
     * object to.
     */
    OperatorDetailClickListener(DetailAdapter.OperatorHolder holder, Fragment fragment, ChargingOperatorDetail operatorDetail) {
        this.fragment = fragment;
        this.operatorDetail = operatorDetail;
    }

    @Override
    public void onClick(View v) {
        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());
        builder.setFooter();
        builder.setContentView(R.layout.dialog_content_operator);
        MessageDialog dialog = builder.build();
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new ServicePhoneConfirmListener(this));
        dialog.show();
        // The content views are looked up through the DialogPlus after show, from the custom
        // layout set on the builder.
        DialogPlus dialogPlus = dialog.getDialog();

        ((TextView) dialogPlus.findViewById(R.id.title)).setText(String.format("", operatorDetail.getName()));
        ((TextView) dialogPlus.findViewById(R.id.tel)).setText(String.format("", operatorDetail.getServicePhone()));
        TextView workTime = (TextView) dialogPlus.findViewById(R.id.work_time);
        // The work-time line is hidden when the operator has no service description.
        if (TextUtils.isEmpty(operatorDetail.getServiceDesc())) {
            workTime.setVisibility(View.GONE);
        } else {
            workTime.setVisibility(View.VISIBLE);
            workTime.setText(operatorDetail.getServiceDesc());
        }

        LinearLayout downloadLayout = (LinearLayout) dialogPlus.findViewById(R.id.download_layout);
        ImageView downloadLogo = (ImageView) dialogPlus.findViewById(R.id.download_logo);
        TextView downloadApp = (TextView) dialogPlus.findViewById(R.id.download_app);
        // Setting the underline paint flag makes the download text look like a link.
        downloadApp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The download row appears only for a non-empty app link, with the operator logo loaded
        // without animation over a default image.
        if (operatorDetail.getAppLink() != null && !TextUtils.isEmpty(operatorDetail.getAppLink())) {
            DrawableTypeRequest glideUrl = Glide.with(fragment)
                    .load(operatorDetail.getLogo());
            glideUrl.placeholder(R.drawable.ic_default_image);
            glideUrl.dontAnimate();
            glideUrl.into(downloadLogo);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadApp.setOnClickListener(new AppLinkClickListener(this));

        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }
}
