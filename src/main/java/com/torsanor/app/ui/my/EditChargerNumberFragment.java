/*
 * Lets the user set a charger number through a filtered text field, a Save button added to the
 * toolbar, a confirmation dialog and a profile update request. Save starts disabled, and the text
 * watcher enables it on the first edit. Its click checks the trimmed text against a pattern, then
 * shows a non-cancelable confirm dialog whose OK button runs submitChargerNumber. On success the
 * returned user replaces the stored account user, keeping the old account info, and the activity
 * finishes with RESULT_OK. Otherwise a message or network toast appears and the screen stays open.
 */
package com.torsanor.app.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.regex.Pattern;

import rx.schedulers.Schedulers;

public class EditChargerNumberFragment extends BaseFragment {

    @Bind(R.id.charger_number_edit)
    EditText mChargerNumberEdit;

    @Bind(R.id.delete)
    ImageView mSearchDel;

    /**
     * Inflated into the toolbar in onViewCreated and set to null in onDestroyView, so it exists
     * only while the view does.
     */
    private TextView saveButton;

    TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change enables Save, including one that empties the field; the click handler
            // still rejects invalid input.
            saveButton.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Reads the field itself and trims it, rather than using the text shown in the confirm dialog,
     * so surrounding spaces are not sent.
     */
    private boolean submitChargerNumber() {
        final String chargenum = mChargerNumberEdit.getText().toString().trim();

        // A progress dialog is shown for the request and dismissed on both the success path and
        // the error path.
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();

        final DialogPlus dialogPlus = baseDialog.getDialog();
        // Only the sixth profile argument is set, to the charger number, and every other argument
        // is null. The subscription is tracked with addCallback, and results are observed on the
        // fragment's handler.
        addCallback(ApiFactory.createMyApi()
                .updateDetailProfile(null, null, null, null, null,
                        chargenum, null)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(
                        new Action1<MyApi.Account>() {
                            @Override
                            public void call(MyApi.Account accountUserBeanResponse) {

                                if (accountUserBeanResponse.isSuccess()) {
                                    AccountUser accountUser = App.getAccountUser();

                                    AccountUser data = accountUserBeanResponse.getData();
                                    // The returned user is stored with the current account info
                                    // copied onto it, so that info carries over into the new
                                    // stored user.
                                    data.setAccountInfo(accountUser.getAccountInfo());
                                    App.setAccountUser(data);
                                    // The starting screen receives RESULT_OK before this activity
                                    // closes.
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();

                                } else {
                                    ToastUtils.showMessage(accountUserBeanResponse.getMessage());
                                }
                                dialogPlus.dismiss();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialogPlus.dismiss();
                                ToastUtils.showNetworkError();
                            }
                        }
                )
        );
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // ADJUST_PAN makes the window pan so the focused field stays visible when the keyboard
        // opens, instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        getContentView().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The key listener limits typed characters to ASCII letters, digits, underscore and
        // apostrophe. It reports an email-address input type for the keyboard.
        mChargerNumberEdit.setKeyListener(new NumberKeyListener() {
            char[] acceptedChars = ("qwertyuioplkjhgfdsazxcvbnm" + "'_QWERTYUIOPLKJHGFDSAZXCVBNM0123456789").toCharArray();

            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }
        });
        mChargerNumberEdit.addTextChangedListener(numberWatcher);
        UiHelper.bindClearButton(mChargerNumberEdit, mSearchDel);
        saveButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolbar(), false);
        ((Toolbar.LayoutParams) saveButton.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolbar().addView(saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or all-space text is rejected before the pattern check, with the same
                // toast.
                if (mChargerNumberEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showMessage("充电号由2~16个字母,数字,下划线组成(必须字母开头)");
                    return;
                }
                // The pattern accepts a letter followed by 1 to 16 letters, digits or underscores.
                // For example, "a1" and "ab_12" pass, while "1ab" and "a" fail.
                Pattern pattern = Pattern.compile("^[a-zA-Z]\\w{1,16}$");
                boolean matches = pattern.matcher(mChargerNumberEdit.getText().toString().trim()).matches();
                if (!matches) {
                    ToastUtils.showMessage("充电号由2~16个字母,数字,下划线组成(必须字母开头)");
                    return;
                }
                showConfirmDialog(getActivity(), mChargerNumberEdit.getText().toString());
            }
        });
        saveButton.setEnabled(false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_edit_charger_number, container, false);
    }

    /**
     * Cancel only closes the dialog. OK starts the request and then closes this dialog, while the
     * separate progress dialog stays open until the request ends.
     */
    private DialogPlus showConfirmDialog(final Activity activity, String chargenum) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog messageDialog = builder.build();
        messageDialog.setContent("充电号仅能修改一次, 请确认: " + chargenum);
        messageDialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View container) {
                dialog.dismiss();
            }
        });
        messageDialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View container) {
                submitChargerNumber();
                dialog.dismiss();
            }
        });
        messageDialog.show();
        return messageDialog.getDialog();
    }

    @Override
    protected String getPageName() {
        return "设置充电号";
    }
}
