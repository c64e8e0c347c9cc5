/*
 * Settings page for the bound phone number and two related switches. It shows the stored phone
 * masked and opens BindPhoneFragment for a new number. When that screen returns OK, this activity
 * finishes with OK too. Each switch sends a 1/0 flag to the server and, on success, replaces the
 * cached account user with the returned profile. The help icon toggles a tip and scrolls the page
 * to the bottom to reveal it.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.post.PostQueue;
import com.obvezo.appbase.post.PostTask;
import com.obvezo.appbase.view.switchbutton.SwitchButton;

import rx.Observable;
import rx.functions.Action1;

public class ChangePhoneFragment extends BaseFragment {

    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.change_phone)
    Button mChangePhone;
    @Bind(R.id.select_move_phone)
    SwitchButton mSelectMovePhone;
    @Bind(R.id.select_operator_access)
    SwitchButton mSelectOperatorAccess;
    @Bind(R.id.operator_help)
    ImageView mOperatorHelp;
    @Bind(R.id.operator_layout)
    LinearLayout mOperatorLayout;
    @Bind(R.id.operator_help_tip)
    TextView mOperatorHelpTip;
    @Bind(R.id.srcollview)
    ScrollView mSrcollview;
    /**
     * Handler() attaches to the Looper of the thread that creates the fragment; it is used only to
     * post the scroll in onClick.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_change_phone, container, false);
    }

    @Override
    protected String getPageName() {
        return "手机号绑定";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), "手机号绑定");
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Masking is shown in getMaskedPhone; this reads the phone once, when the view is created.
        mPhone.setText(getMaskedPhone());
        mChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 22 is passed along, but onActivityResult does not check which
                // request returned.
                ActivityLauncher.startFragmentForResult(ChangePhoneFragment.this, BindPhoneFragment.class, 22);
            }
        });
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not send a server update.
        mSelectMovePhone.setChecked(App.getAccountUser().getAccountInfo().isSetToMovePhone());
        mSelectMovePhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateMovePhone(isChecked);
            }
        });
        mSelectOperatorAccess.setChecked(App.getAccountUser().getAccountInfo().isAllowOperator());
        mSelectOperatorAccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateOperatorAccess(isChecked);
            }
        });
    }


    /**
     * Maps the switch to 1 (on) or 0 (off) for setToMovePhone.
     */
    private void updateMovePhone(boolean isChecked) {
        final Observable<MyApi.UserProfile> observable;
        if (isChecked) {
            observable = ApiFactory.createMyApi().setToMovePhone(1);
        } else {
            observable = ApiFactory.createMyApi().setToMovePhone(0);
        }

        // On success the returned profile becomes the cached account user. On failure only the
        // server message is shown. Errors are ignored, and the switch stays where the user put it.
        observable.subscribe(new Action1<MyApi.UserProfile>() {
            @Override
            public void call(MyApi.UserProfile userProfile) {
                if (userProfile.isSuccess()) {
                    App.setAccountUser(userProfile.getData());
                } else {
                    ToastUtils.showMessage(userProfile.getMessage());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // The same observable is also wrapped in a PostTask and handed to the shared PostQueue.
        PostTask.PostTaskBuilder postTaskBuilder = new PostTask.PostTaskBuilder();
        postTaskBuilder.setObservable(observable);
        PostTask postTask = postTaskBuilder.build();
        PostQueue.getInstance().enqueue(postTask);
    }

    /**
     * Same flow as updateMovePhone, for setAllowOperator.
     */
    private void updateOperatorAccess(boolean isChecked) {
        final Observable<MyApi.UserProfile> observable;
        if (isChecked) {
            observable = ApiFactory.createMyApi().setAllowOperator(1);
        } else {
            observable = ApiFactory.createMyApi().setAllowOperator(0);
        }

        observable.subscribe(new Action1<MyApi.UserProfile>() {
            @Override
            public void call(MyApi.UserProfile userProfile) {
                if (userProfile.isSuccess()) {
                    App.setAccountUser(userProfile.getData());
                } else {
                    ToastUtils.showMessage(userProfile.getMessage());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        PostTask.PostTaskBuilder postTaskBuilder = new PostTask.PostTaskBuilder();
        postTaskBuilder.setObservable(observable);
        PostTask postTask = postTaskBuilder.build();
        PostQueue.getInstance().enqueue(postTask);
    }

    /**
     * Keeps the first three and last four characters. For example, "13812345678" becomes "138" +
     * "****" + "5678". Input shorter than four is repeated around the stars: "123" gives
     * "123****123". A length of exactly 4 overlaps: "1234" gives "123****1234".
     */
    private String getMaskedPhone() {
        String phoneNumber = App.getAccountUser().getAccountInfo().getBindingPhone();
        if (phoneNumber.length() < 4) {
            return phoneNumber + "****" + phoneNumber;
        } else {
            String front = phoneNumber.substring(0, 3);
            String back = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
            return front + "****" + back;
        }
    }

    /**
     * Any OK result, whatever its request code, closes this activity and passes OK up to its
     * caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

    }

    @OnClick(R.id.operator_help)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operator_help:
                if (this.mOperatorHelpTip.getVisibility() == View.GONE) {
                    this.mOperatorHelpTip.setVisibility(View.VISIBLE);
                    // The scroll is posted, not run at once, so the tip can be laid out first and
                    // fullScroll can reach the new bottom.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ChangePhoneFragment.this.mSrcollview.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    return;
                } else if (this.mOperatorHelpTip.getVisibility() == View.VISIBLE) {
                    this.mOperatorHelpTip.setVisibility(View.GONE);
                    return;
                }
        }
    }
}
