/*
 * Lets the user open a charger or a user page by scanning a QR code with the camera, or by typing
 * a numeric code. The camera starts in onResume with this fragment as result handler and stops in
 * onPause. A decoded result arrives in onCameraRationale, which stops the preview and posts
 * restartTask to resume scanning two seconds later. Switching to manual input cancels that restart
 * and calls startScanning(null), and switching back reattaches this fragment. Charger results
 * leave through returnResult, type 1 for scanned and 2 for typed, and the hosting activity is then
 * finished.
 */
package com.torsanor.app.ui.charging.scan;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.immersive.ImmersiveHelper;
import com.zbar.ScanResult;
import com.zbar.ScanView;

import java.lang.ref.WeakReference;

public class ScanFragment extends BaseFragment implements ScanView.ResultHandler {
    /**
     * These fields are package-visible because the generated binder assigns them directly, and
     * they are null again after unbind.
     */
    @Bind(R.id.scan_view)
    ScanView mScanView;
    @Bind(R.id.notify_layout)
    TextView mNotifyLayout;
    @Bind(R.id.mask)
    FrameLayout mMask;
    @Bind(R.id.scan_notify)
    TextView mScanNotify;
    @Bind(R.id.flashlight_button)
    TextView mFlashlightButton;
    @Bind(R.id.capture_flashlight_layout)
    LinearLayout mCaptureFlashlightLayout;
    @Bind(R.id.capture_bottom_hint)
    TextView mCaptureBottomHint;
    @Bind(R.id.switch_input_layout)
    FrameLayout mSwitchInputLayout;
    @Bind(R.id.input_text)
    EditText mInputText;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.switch_to_scan)
    LinearLayout mSwitchToScan;
    @Bind(R.id.submit_code)
    TextView mSubmitCode;
    @Bind(R.id.input_code_layout)
    LinearLayout mInputCodeLayout;
    @Bind(R.id.capture_frame)
    FrameLayout mCaptureFrame;

    /**
     * Created in onViewCreated and cleared in onDestroyView. onClick retitles it when switching
     * between scan and input modes.
     */
    private TextView titleView;
    /**
     * Built once in onCreate. The same instance must be posted and removed so that removeCallbacks
     * actually cancels the pending restart.
     */
    private Runnable restartTask;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_scan, container, false);
    }

    @OnClick({R.id.capture_flashlight_layout, R.id.submit_code, R.id.switch_to_scan, R.id.switch_input_layout})
    public void onClick(View v) {
        // Any Throwable from a click is logged and swallowed. A failure partway through a case
        // leaves the views in a mixed state instead of crashing.
        try {
            switch (v.getId()) {
                case R.id.capture_flashlight_layout:
                    mScanView.toggleFlash();
                    // The label is recomputed from getFlash() after toggling, so it shows the real
                    // flash state rather than assuming the toggle worked.
                    mFlashlightButton.setText(mScanView.getFlash() ? R.string.close_light : R.string.open_light);
                    break;
                case R.id.switch_to_scan:
                    // Returning to scan mode hides the keyboard, reattaches this fragment as
                    // result handler, restores the scan views and resets the title to
                    // getPageName().
                    KeyboardUtils.hideKeyboard(getActivity(), mInputText);
                    mScanView.startScanning(this);
                    mInputCodeLayout.setVisibility(View.GONE);
                    mSwitchInputLayout.setVisibility(View.VISIBLE);
                    mScanView.setVisibility(View.VISIBLE);
                    mNotifyLayout.setVisibility(View.VISIBLE);
                    mFlashlightButton.setVisibility(View.VISIBLE);
                    mScanNotify.setVisibility(View.VISIBLE);
                    titleView.setText(getPageName());
                    break;
                case R.id.switch_input_layout:
                    mInputCodeLayout.setVisibility(View.VISIBLE);
                    mSwitchInputLayout.setVisibility(View.GONE);
                    mNotifyLayout.setVisibility(View.GONE);
                    mFlashlightButton.setVisibility(View.GONE);
                    mScanNotify.setVisibility(View.GONE);

                    mInputText.requestFocus();
                    mInputText.setFocusableInTouchMode(true);

                    titleView.setText("输入编号");

                    // The pending restart is cancelled first because ScanRestartTask would call
                    // startScanning(this) and undo the null handler set on the next line.
                    getHandler().removeCallbacks(restartTask);
                    mScanView.startScanning(null);
                    // Flash is forced off when leaving the camera view, and the label is refreshed
                    // from the actual state.
                    mScanView.setFlash(false);
                    mFlashlightButton.setText(mScanView.getFlash() ? R.string.close_light : R.string.open_light);
                    break;
                case R.id.submit_code:
                    // The input is trimmed, then checked for emptiness, length and digits only.
                    // For example, " 12345 " becomes "12345", passes every check and is returned
                    // with type 2.
                    String text = mInputText.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.showMessage("请输入二维码编号");
                        return;
                    }
                    // A 32-character code is accepted and a 33-character one is rejected.
                    if (text.length() > 32) {
                        ToastUtils.showMessage("二维码长度不对");
                        return;
                    }
                    // Text with any non-digit, such as "12a", passes the length check but matches
                    // no branch, so nothing happens and no message is shown.
                    if (!TextUtils.isEmpty(text) && text.matches("^[0-9]*$")) {
                        returnResult(text, 2);
                    }
                    break;
            }
        } catch (Throwable t) {
            LogUtils.log("[qrcode] " + t.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The flag is added to the host activity's window, so the screen stays on for as long as
        // that activity is open.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The weak reference inside the task lets a delayed post run without holding this fragment
        // in memory.
        restartTask = new ScanRestartTask(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The restart is removed before the camera stops, so the delayed task cannot call
            // startScanning while paused.
            getHandler().removeCallbacks(restartTask);
            mScanView.stopCamera();
        } catch (Throwable t) {
            LogUtils.log("[qrcode] " + t.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The handler is set again on every resume, before the camera starts.
            mScanView.setResultHandler(this);
            mScanView.startCamera();
        } catch (Throwable t) {
            LogUtils.log("[qrcode] " + t.getMessage());
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar overlays a black content area, has its shadow hidden and a white back icon
        // that defers to the activity's back handling.
        setToolbarOverlay(true);
        getContentView().setBackgroundColor(0xff000000);
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(0xff000000);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        getToolbarShadow().setVisibility(View.GONE);
        titleView = UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
        ImmersiveHelper.create(getActivity(), 6).setup();

        UiHelper.bindClearButton(mInputText, mDelete);
        // The keyboard starts hidden, and the window pans instead of resizing when the keyboard
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected String getPageName() {
        // Used as the initial toolbar title and restored when switching back from input mode.
        return "扫一扫";
    }

    @Override
    public void onCameraRationale(ScanResult result) {
        // The restart is posted before anything else, so a result matching neither pattern is
        // ignored and scanning resumes after 2000 ms. Stopping the preview keeps further decodes
        // from arriving in the meantime.
        getHandler().postDelayed(restartTask, 2000);
        mScanView.stopPreview();
        String rawResult = result.getContents();
        LogUtils.log("[qrcode] --> " + rawResult);
        // The charger patterns are checked first, so content containing both a charger marker and
        // a user marker opens the charger.
        if (rawResult.contains("/pl/") || rawResult.contains("/evcp/")) {
            returnResult(rawResult, 1);
        } else if (rawResult.contains("userQrcode/id/")) {
            AccountUser info = new AccountUser();
            // 14 is the length of "userQrcode/id/"
            info.setId(rawResult.substring(rawResult.indexOf("userQrcode/id/") + 14));
            UserPageFragment.start(getActivity(), info);
            getActivity().finish();
        }
    }

    /**
     * Opens the charger screen with the raw text and a source type, then finishes the activity so
     * the scanner is not left on the back stack.
     */
    private void returnResult(String rawResult, int type) {
        DeepLinkNavigator.openChargerInfo(this, rawResult, type);
        getActivity().finish();
    }

    /**
     * Static, so a post still pending after the fragment is gone keeps no strong link to it.
     */
    private static class ScanRestartTask implements Runnable {

        ScanRestartTask(ScanFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        private WeakReference<ScanFragment> fragmentRef;

        @Override
        public void run() {
            ScanFragment fragment = fragmentRef.get();
            // The restart does nothing once the fragment has been collected.
            if (fragment != null) {
                fragment.mScanView.startScanning(fragment);
            }
        }
    }
}
