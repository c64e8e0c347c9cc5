/*
 * Routes taps on a video row that bindVideo wires to one shared instance. The root, the text view
 * and the expandable text open PostDetailFragment for a result with request code 11, with the
 * model under "data", while the delete control asks for confirmation first. Confirming passes this
 * listener to VideoDeleteConfirmListener, which reads the adapter and model from its
 * package-private fields.
 */
package com.torsanor.app.ui.my.mainpage;

import android.os.Bundle;
import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class VideoClickListener implements View.OnClickListener {
    final UserDynamicAdapter adapter;
    final SocialModel model;
    final int position;

    VideoClickListener(UserDynamicAdapter adapter, SocialModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
            case R.id.content_text:
            case R.id.expandable_text: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", model);
                ActivityLauncher.startFragmentForResult(adapter.fragment, PostDetailFragment.class, bundle, 11);
                break;
            }
            // This case is reached only on the signed-in user's own timeline, because bindVideo
            // sets the delete listener to null otherwise. The cancel button just dismisses the
            // dialog.
            case R.id.delete: {
                MessageDialog.create(adapter.activity,
                        null,
                        "请确认是否删除?",
                        "取消",
                        new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        },
                        "确定",
                        new VideoDeleteConfirmListener(this))
                        .show();
            }
            break;
        }
    }
}
