/*
 * Dialog-style fragment telling the user that their charging order was cancelled because of a
 * connection timeout. It inflates a centered dialog layout, sets its width to three quarters of
 * the screen, hides the toolbar and the negative button, and finishes the hosting activity when
 * the positive button is tapped.
 */
package com.torsanor.app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

public class OrderTimeoutFragment extends BaseFragment {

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog, container, false);
    }

    @Override
    protected String getPageName() {
        return "订单超时_Dialog";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
        // For example, a screen width of 1080 gives 810, with any fraction dropped by the int
        // cast.
        lp.width = (int) (KeyboardUtils.getScreenWidth(getContext()) * 0.75);

        UiHelper.setStatusBarLight(this, true);
        getToolbar().setVisibility(View.GONE);
        mContent.setText("因连接超时, 您的充电订单已被取消");
        // Only the positive button stays visible, so the sole way out is the action that finishes
        // the activity.
        mNegative.setVisibility(View.GONE);
    }

    @OnClick({
            R.id.positive
    })
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.positive) {
            // Finishing the hosting activity closes the dialog together with the screen that hosts
            // it.
            getActivity().finish();
        }
    }
}
