/*
 * Shows a centred dialog-style page telling the user their account was signed in on another
 * machine and must log in again. Both the back key and the positive button mark the app offline
 * and log out, and the button also finishes the hosting activity. The toolbar and the negative
 * button are hidden, and the dialog's width is derived from the screen width.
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

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

public class BanFragment extends BaseFragment {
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
    public boolean onBackPressed() {
        // Going offline and logging out here matches the positive button, so leaving by the back
        // key ends the session the same way as tapping the button.
        App.setOnline(false);
        App.logout();
        return super.onBackPressed();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
        // The width becomes 75% of the screen, truncated to an int; for example, a 1080 px wide
        // screen gives 810 px. The params object is changed in place in onViewCreated, before the
        // first layout pass reads it.
        layoutParams.width = (int) (KeyboardUtils.getScreenWidth(getContext()) * 0.75);
        UiHelper.setStatusBarLight(this, true);
        getToolbar().setVisibility(View.GONE);
        mContent.setText("您已在别的机器登录, 请重新登录");
        mNegative.setVisibility(View.GONE);
    }

    @Override
    protected String getPageName() {
        return "用户被踢_Dialog";
    }

    @OnClick(R.id.positive)
    public void onClick(View view) {
        // The id check guards against the method being reached from any other view; only the
        // positive button is bound to it.
        if (view.getId() == R.id.positive) {
            App.setOnline(false);
            App.logout();
            // Finishing the activity closes the whole host screen, not just this fragment.
            getActivity().finish();
        }
    }
}
