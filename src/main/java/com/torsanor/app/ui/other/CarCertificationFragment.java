/*
 * Shows a centred dialog with a certification tip passed in through the fragment arguments.
 * onCreate reads the text. onViewCreated sizes the dialog to three quarters of the screen width,
 * hides the toolbar and displays the text. The negative button opens the system message page and
 * then closes the dialog through the activity's back handling; the positive button only closes it.
 */
package com.torsanor.app.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.ui.my.message.center.MessageSystemFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

public class CarCertificationFragment extends BaseFragment {
    @Bind(R.id.root)
    LinearLayout mRoot;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.negative)
    TextView mNegative;
    @Bind(R.id.positive)
    TextView mPositive;

    private String tipsText;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(getActivity());
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation. A missing "certificationTips" key leaves tipsText
        // null, which TextView shows as empty text.
        tipsText = getArguments().getString("certificationTips");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
        // 0.75 of the screen width truncated to an int; for example, 720 px gives 540 px.
        layoutParams.width = (int) (KeyboardUtils.getScreenWidth(getContext()) * 0.75);
        UiHelper.setStatusBarLight(this, true);
        getToolbar().setVisibility(View.GONE);
        mContent.setText(tipsText);
    }

    @Override
    protected String getPageName() {
        return "爱车认证变更对话框";
    }

    @OnClick({R.id.negative, R.id.positive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negative:
                // The message page is started first, and then back is pressed on the activity so
                // this dialog is dismissed while the new page opens.
                ActivityLauncher.startFragment(this, MessageSystemFragment.class);
                getActivity().onBackPressed();
                break;
            case R.id.positive:
                getActivity().onBackPressed();
                break;
        }
    }

}
