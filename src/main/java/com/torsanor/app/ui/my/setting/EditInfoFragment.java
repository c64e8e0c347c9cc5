/*
 * Edits one profile value of the signed-in account, picked by the modifyType argument: the
 * move-car phone, or a WeChat, Weibo or QQ account. onCreate reads the type and the starting value
 * from the arguments. onViewCreated builds the toolbar with a save button and prefills the field,
 * and the save button calls saveInfo. saveInfo sends the trimmed text on an IO thread and shows a
 * loading dialog until the response comes back on the fragment's handler. On success it updates
 * the cached account in App, sets RESULT_OK and finishes the activity.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.torsanor.app.bean.RootBean;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.Observable;
import rx.schedulers.Schedulers;

public class EditInfoFragment extends BaseFragment {

    /**
     * 1：修改挪车电话
     * 2：修改微信账号
     * 3：修改微博账号
     * 4：修改qq账号
     */
    private int modifyType = 1;

    /**
     * Starting value from the "data" argument; it prefills the field and also lets saving go ahead
     * when the field has been blanked.
     */
    private String initialData = null;

    /**
     * Filled in by the binder's bind and set back to null by its unbind.
     */
    @Bind(R.id.nick_edit)
    EditText mNickEdit;
    @Bind(R.id.delete)
    ImageView mDelete;
    /**
     * Inflated into the toolbar on each onViewCreated and cleared in onDestroyView, so it is only
     * valid while the view exists.
     */
    private TextView saveView;

    /**
     * Gives the toolbar title for the current modifyType; any value outside 1–4 gets the generic
     * "edit profile" title.
     */
    @Override
    protected String getPageName() {
        switch (modifyType) {
            case 1:
                return "修改挪车电话";
            case 2:
                return "修改微信账号";
            case 3:
                return "修改微博账号";
            case 4:
                return "修改QQ账号";
            default:
                return "修改资料";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The arguments Bundle must be present; a missing "modifyType" key reads as 0, which falls
        // to the default title and default prompt.
        modifyType = getArguments().getInt("modifyType");
        initialData = getArguments().getString("data");

        // Pans the window so the focused field stays visible above the keyboard instead of
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_edit_nick, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the toolbar button reference because its view hierarchy has just been torn down.
        saveView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolbar();

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        // Passing the toolbar as the parent without attaching produces Toolbar.LayoutParams, which
        // the cast just below relies on; the view is attached by hand afterwards.
        saveView = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolbar(), false);

        // 保存按钮放在 Toolbar 右侧
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) saveView.getLayoutParams();
        // Pushes the save button to the trailing edge in both left-to-right and right-to-left
        // layouts.
        params.gravity = Gravity.RIGHT | Gravity.END;
        getToolbar().addView(saveView);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed when there was a starting value, even if the field is now
                // blank, or when the trimmed text is not empty. Only a blank field with no
                // starting value shows the type-specific "please fill in" prompt.
                if (!TextUtils.isEmpty(initialData) || !mNickEdit.getText().toString().trim().equals("")) {
                    saveInfo();
                } else {
                    String msg = "";
                    switch (modifyType) {
                        case 1:
                            msg = "请填写挪车电话";
                            break;
                        case 2:
                            msg = "请填写微信账号";
                            break;
                        case 3:
                            msg = "请填写微博账号";
                            break;
                        case 4:
                            msg = "请填写QQ账号";
                            break;
                        default:
                            msg = "请填写资料";
                            break;
                    }
                    ToastUtils.showMessage(msg);
                }
            }
        });

        // setText(null) leaves the field empty when no "data" argument was given.
        mNickEdit.setText(initialData);
        // Puts the cursor after the prefilled text so the user can keep typing.
        mNickEdit.setSelection(mNickEdit.getText().toString().length());
        if (modifyType == 1) {
            // Only the move-car phone (type 1) gets the phone keypad; the account types keep the
            // layout's input type.
            mNickEdit.setInputType(InputType.TYPE_CLASS_PHONE); //电话号码输入
        }
        mNickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit enables saving, and nothing disables it again, so deleting back to the
                // original text still leaves save enabled.
                saveView.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Wires the delete icon to clear the field.
        UiHelper.bindClearButton(mNickEdit, mDelete);
        // Save starts disabled; the prefill above runs before the watcher is added, so only user
        // edits turn it on.
        saveView.setEnabled(false);
    }

    /**
     * Shows a blocking dialog and sends the trimmed text to one of two endpoints depending on
     * modifyType; each response path dismisses the dialog.
     */
    private void saveInfo() {
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        DialogPlus dialogPlus = dialog.getDialog();
        String data = mNickEdit.getText().toString().trim();
        Observable<MyApi.Account> observable = null;
        switch (modifyType) {
            case 1:
                // The phone is the seventh of thirteen arguments, and all the others are null;
                // this endpoint answers with a plain BaseModel rather than an account.
                Observable<? extends BaseModel> o = ApiFactory.createMyApi().updateUserSetting(
                        null, null, null, null, null, null, data,
                        null, null, null, null, null, null);
                // The request runs on an IO thread and its callbacks run on the fragment's
                // handler, so UI calls inside them are on the main thread.
                addCallback(o
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel bean) {
                                if (bean.isSuccess()) {
                                    // The response carries no account, so the cached account's
                                    // movePhone is changed locally and stored back for the rest of
                                    // the app.
                                    AccountUser accountUser = App.getAccountUser();
                                    accountUser.getDetailInfo().setMovePhone(data);
                                    App.setAccountUser(accountUser);
                                    // RESULT_OK tells the calling screen that the value changed.
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else {
                                    ToastUtils.showMessage(bean.getMessage());
                                }
                                dialogPlus.dismiss();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                dialogPlus.dismiss();
                                ToastUtils.showNetworkError();
                            }
                        }));
                // Returns here so this case skips the shared account-response subscription below.
                return;
            case 2:
                // Cases 2, 3 and 4 make the same call with the text as the second argument, and
                // the response carries the updated account.
                observable = ApiFactory.createMyApi().updateDetailProfile(
                        null, data, null, null, null, null, null);
                break;
            case 4:
                observable = ApiFactory.createMyApi().updateDetailProfile(
                        null, data, null, null, null, null, null);
                break;
            case 3:
                observable = ApiFactory.createMyApi().updateDetailProfile(
                        null, data, null, null, null, null, null);
                break;
        }
        addCallback(observable
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account result) {
                        if (result.isSuccess()) {
                            // On success the whole cached account is replaced by the server's
                            // copy.
                            App.setAccountUser(result.getData());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else if (!result.isExpire()) {
                            ToastUtils.showMessage(result.getMessage());
                        }
                        dialogPlus.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogPlus.dismiss();
                        ToastUtils.showNetworkError();
                    }
                }));

    }
}
