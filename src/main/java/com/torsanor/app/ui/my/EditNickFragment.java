/*
 * Screen for editing the user's nickname. onViewCreated fills the edit box from the "data"
 * argument and adds a save button to the toolbar that stays disabled until the text changes. On
 * click, blank input is rejected with a toast; otherwise submitNick sends the nickname in the
 * background behind a progress dialog. On success the cached AccountUser is updated and the
 * activity finishes with RESULT_OK; on failure the server message or a network error is shown and
 * the screen stays open.
 */
package com.torsanor.app.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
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
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.schedulers.Schedulers;

public class EditNickFragment extends BaseFragment {

    /**
     * 昵称
     */
    @Bind(R.id.nick_edit)
    EditText mNick;
    @Bind(R.id.delete)
    ImageView mSearchDel;

    /**
     * Inflated per view in onViewCreated and cleared in onDestroyView, so it is non-null only
     * while the view exists.
     */
    private TextView saveButton;

    /**
     * 提交昵称
     */
    private boolean submitNick() {
        // The trimmed text is captured once, so the value sent and the value cached locally match;
        // "  Tom " becomes "Tom".
        final String nick = mNick.getText().toString().trim();

        // This progress dialog is dismissed in both the success and the error callback.
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialogPlus = baseDialog.getDialog();

        MyApi myApi = ApiFactory.createMyApi();
        // Only the second argument carries a value; every other one is null. The call runs on an
        // io thread, is retried by the timeout policy, and is observed on the fragment's handler.
        addCallback(myApi.updateUserSetting(null, nick, null, null, null, null,
                        null, null, null, null, null,
                        null, null)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(rootBean -> {
                    if (rootBean.isSuccess()) {
                        // Read, change and write back the cached account so later readers of
                        // App.getAccountUser see the new nickname.
                        AccountUser accountUser = App.getAccountUser();
                        accountUser.setNickname(nick);
                        App.setAccountUser(accountUser);
                        // RESULT_OK tells the launching screen the nickname changed.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        ToastUtils.showMessage(rootBean.getMessage());
                    }
                    // After a server-side failure the dialog closes but the activity stays,
                    // allowing another try.
                    dialogPlus.dismiss();
                }, throwable -> {
                    dialogPlus.dismiss();
                    ToastUtils.showNetworkError();
                }));
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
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
        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        getContentView().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Inflating with the toolbar as parent but without attaching gives Toolbar.LayoutParams,
        // which the cast below relies on; the view is then added explicitly.
        saveButton = (TextView) getLayoutInflater(savedInstanceState)
                .inflate(R.layout.header_save, getToolbar(), false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) saveButton.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL | GravityCompat.END;
        getToolbar().addView(saveButton);
        saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The check uses trimmed text, so whitespace-only input counts as empty.
                if(mNick.getText().toString().trim().equals("")){
                    ToastUtils.showMessage("请填写昵称");
                }else{
                    submitNick();
                }
            }
        });
        // The initial setText happens before the watcher is added, so prefilling does not enable
        // saving.
        saveButton.setEnabled(false);
        mNick.setText(getArguments().getString("data"));
        mNick.setSelection(mNick.getText().toString().length());
        mNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any edit enables saving, even one that restores the original text; nothing
                // disables it again.
                saveButton.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        UiHelper.bindClearButton(mNick, mSearchDel);
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup parent,
            Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.content_edit_nick, parent, false);
    }

    @Override
    protected String getPageName(){
        return "修改昵称";
    }
}
