/*
 * Edits the user's signature. The text field is prefilled from the "data" argument, the toolbar
 * save button is enabled by the first edit, and saving sends the trimmed text to
 * updateDetailProfile on an IO thread and handles the reply on the fragment's handler. On success
 * the returned user, carrying the current accountInfo, replaces the global user and the activity
 * finishes with RESULT_OK; otherwise the server message is shown. The progress dialog is dismissed
 * after every reply or error.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditDescriptionFragment extends BaseFragment {

    @Bind(R.id.nick_edit)
    EditText mNickEdit;
    @Bind(R.id.delete)
    ImageView mDelete;
    /**
     * Added to the toolbar in onViewCreated and nulled in onDestroyView, so the fragment holds no
     * toolbar view after its view is destroyed.
     */
    private TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Stays RESULT_CANCELED unless a save succeeds.
        getActivity().setResult(Activity.RESULT_CANCELED);

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // Inflated against the toolbar without attaching, which yields Toolbar.LayoutParams for
        // the gravity cast before the button is added by hand.
        saveButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolbar(), false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) saveButton.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        getToolbar().addView(saveButton);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            /** Called when a view has been clicked. */
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                saveDescription();
            }
        });
        // The prefill below runs before the TextWatcher is added, so setting the initial text does
        // not enable saving; only a user edit does.
        saveButton.setEnabled(false);

        // getArguments() must be non-null here, even when it has no "data" key.
        if (getArguments().containsKey("data")) {
            mNickEdit.setText(getArguments().getString("data"));
            // Puts the cursor at the end of the prefilled text.
            mNickEdit.setSelection(mNickEdit.getText().toString().length());
        }


        mNickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change enables saving, even one that restores the original text; the button
                // is never disabled again.
                saveButton.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        UiHelper.bindClearButton(mNickEdit, mDelete);
    }

    private void saveDescription() {
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final DialogPlus progress = dialog.getDialog();
        // The trimmed text is passed as the fifth argument and all others are null, so "  hi " is
        // sent as "hi". Work runs on Schedulers.io(), and the callbacks run on the fragment's
        // handler, where they may touch views.
        Subscription subscription = ApiFactory.createMyApi().updateDetailProfile(null, null, null, null, mNickEdit.getText().toString().trim(), null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account result) {
                        if (result.isSuccess()) {
                            AccountUser accountUser = App.getAccountUser();
                            AccountUser data = result.getData();
                            // Keeps the current user's accountInfo in the stored user, replacing
                            // whatever the reply carried for it.
                            data.setAccountInfo(accountUser.getAccountInfo());
                            App.setAccountUser(data);
                            // Sets OK before finishing so the caller sees the save.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();

                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                        // Reached on both the success and the failure-message paths; the error
                        // callback below dismisses the dialog separately.
                        progress.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LogUtils.logError(e);
                        ToastUtils.showNetworkError();
                        progress.dismiss();
                    }
                });

        addCallback(subscription);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_edit_description, container, false);
    }

    @Override
    protected String getPageName() {
        return "修改签名";
    }
}
