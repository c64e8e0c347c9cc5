/*
 * Shows an app update prompt built from the UpdateData passed in the arguments under "data".
 * onCreate reads that data, onViewCreated picks a layout from its updateType, and the buttons
 * either close the host activity or start the download. Type 1 is the forced case: only the
 * force-update layout is visible, onBackPressed returns true, and a started download opens the
 * main activity with an exit action instead of just finishing.
 */
package com.torsanor.app.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.bean.UpdateData;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.PaperStore;

import com.orhanobut.dialogplus.DialogPlus;

public class UpdateFragment extends BaseFragment {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.negative)
    TextView mNegative;
    @Bind(R.id.positive)
    TextView mPositive;
    @Bind(R.id.root)
    LinearLayout mRoot;
    @Bind(R.id.force_update_layout)
    View mForceUpdateLayout;

    private UpdateData updateData;


    /**
     * Returns true only for updateType 1, the type that shows the forced layout, and false for any
     * other type; it relies on onCreate having set updateData.
     */
    @Override
    public boolean onBackPressed() {
        return updateData.updateType == 1;
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog_update, container, false);
    }

    @OnClick({R.id.negative, R.id.positive, R.id.force_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negative:
                getActivity().finish();
                break;
            case R.id.positive:
            case R.id.force_update:
                downloadUpdate();
                break;
        }
    }

    private void downloadUpdate() {
        try {
            // The file name takes the current time in milliseconds, so a time of 12345 gives
            // torsanor_12345.apk, and the returned id is stored under CacheKeys.updateApkIdKey
            // before the toast and navigation.
            long id = KeyboardUtils.download(getActivity(), updateData.url, String.format("torsanor_%s.apk", System.currentTimeMillis() + ""));
            PaperStore.write(CacheKeys.updateApkIdKey, id);
            ToastUtils.showMessage("开始下载");
            if (updateData.updateType == 1) {
                DeepLinkNavigator.openMainActivity((Integer) null, "target_action_exit");
            } else {
                getActivity().finish();
            }
        } catch (SecurityException e) {
            // Ignored
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the download call leads to a dialog whose second
            // button opens the app settings page of the com.android.providers.downloads package; a
            // SecurityException ends the method with no message.
            MessageDialog.create(getActivity(), "提示", "启用下载器", "取消", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                }
            }, "去设置", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialogPlus, View view) {
                    KeyboardUtils.openAppSettings((Context) getActivity(), "com.android.providers.downloads");
                    dialogPlus.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must carry a "data" entry; it is read before super.onCreate, so updateData
        // is already set when the base class runs.
        ActivityHelper.init(getActivity());
        Bundle bundle = getArguments();
        updateData = (UpdateData) bundle.getSerializable("data");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getHeaderView().setVisibility(View.GONE);
        // Only types 1 and 2 are handled; any other type leaves both layouts as the XML defines
        // them.
        switch (updateData.updateType) {
            case 1:
                mForceUpdateLayout.setVisibility(View.VISIBLE);
                mRoot.setVisibility(View.GONE);
                break;
            case 2:
                mForceUpdateLayout.setVisibility(View.GONE);
                mRoot.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
                // The dialog takes three quarters of the screen width, so a 1080 px wide screen
                // gives 810 px; the params object returned by getLayoutParams is edited directly.
                layoutParams.width = (int) (0.75 * KeyboardUtils.getScreenWidth(getContext()));
                mTitle.setText("版本更新");
                mContent.setGravity(Gravity.START | Gravity.TOP);
                mContent.setText(updateData.content);
                mNegative.setVisibility(View.VISIBLE);
                mNegative.setText("取消");
                mPositive.setText("更新");
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "应用更新";
    }
}
