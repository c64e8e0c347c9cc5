/*
 * Collects free-text feedback and posts it to the server. The submit button stays disabled until
 * the field holds non-whitespace text, and pressing it runs submitFeedback. submitFeedback shows a
 * loading dialog and sends the text on an IO thread. On success it toasts, hides the keyboard and
 * finishes the activity; on failure it shows the server message or a network error.
 */
package com.torsanor.app.ui.my.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class FeedbackFragment extends BaseFragment {

    /**
     * Filled in by the binder's bind and set back to null by its unbind.
     */
    @Bind(R.id.content)
    EditText mContent;
    @Bind(R.id.submit)
    TextView submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_feedback, container, false);
    }

    @Override
    protected String getPageName() {
        return "意见反馈";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiHelper.setStatusBarLight(this, true);

        UiHelper.addTitleView(getActivity(), getToolbar(), "意见反馈");

        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity and then hides the keyboard tied to the feedback field.
                getActivity().finish();
                KeyboardUtils.hideKeyboard(getContext(), mContent);
            }
        });
        // Starts disabled because the field starts empty.
        submit.setEnabled(false);

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trims before checking, so text made only of spaces or newlines keeps submit
                // disabled.
                if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        // The untrimmed text is both checked and sent, so leading and trailing whitespace reaches
        // the server.
        final String content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showMessage("内容为空，还是说点什么吧");
            return;
        }
        final BaseDialog dialog = BaseDialog.create(getContext());
        dialog.show();
        // The second argument is sent as null. The callbacks run on the fragment's handler and the
        // request on an IO thread.
        addCallback(ApiFactory.createMyApi()
                .submitFeedback(content, null)
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        // The dialog closes first on both paths, before the toast or the finish.
                        dialog.getDialog().dismiss();
                        if (result.isSuccess()) {
                            ToastUtils.showMessage("反馈成功");
                            KeyboardUtils.hideKeyboard(getContext(), mContent);
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.getDialog().dismiss();
                        ToastUtils.showNetworkError();
                        // Network and parse failures are logged as well as shown as a generic
                        // network error.
                        LogUtils.logError(throwable);
                    }
                }));
    }
}
