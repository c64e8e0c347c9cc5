/*
 * Shows a centered dialog with the reason a deposit withdrawal failed and a single confirm button.
 * newInstance stores the reason under "content". onCreateView inflates content_center_dialog and
 * binds its views, and onViewCreated fills in the title and text and hides the second button.
 * Tapping confirm reports to the server for the current account and then closes the dialog. The
 * views are unbound in onDestroyView.
 */
package com.torsanor.app.ui.my.deposit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.transform.ApiTransformer;
import com.obvezo.appbase.http.HttpUtils;

import rx.functions.Action1;

/**
 * 提现失败原因弹框
 */
public class RefundsFailReasonsFragment extends DialogFragment {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.negative)
    TextView negative;
    @Bind(R.id.positive)
    TextView positive;
    @Bind(R.id.root)
    LinearLayout root;

    /**
     * Creates the dialog this way because the reason lives in the fragment arguments, which
     * Android restores when it recreates the fragment.
     */
    public static RefundsFailReasonsFragment newInstance(String content) {
        RefundsFailReasonsFragment fragment = new RefundsFailReasonsFragment();
        Bundle args = new Bundle();
        args.putString("content",content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only delegates to DialogFragment; the visible content comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_center_dialog,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText("退保证金失败提示");
        // A null reason leaves the content text empty.
        content.setText(getArguments().getString("content"));
        // Only one button is offered, so the negative one is hidden and positive is the sole way
        // to acknowledge.
        negative.setVisibility(View.GONE);
    }


    @OnClick({R.id.positive})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.positive:
                // Sends the logged-in user's id to updateRefundsFailReasons and retries as
                // HttpUtils.retryOnTimeout decides. App.getAccountUser() must return a user at
                // this point.
                ApiFactory.createMyApi().updateRefundsFailReasons(App.getAccountUser().getId())
                        .retry(HttpUtils.retryOnTimeout())
                        .compose(new ApiTransformer<>())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object object) {
                                // The dialog closes only after the update call succeeds.
                                dismiss();
                            }
                        },e->{});
                break;
        }
    }
}
