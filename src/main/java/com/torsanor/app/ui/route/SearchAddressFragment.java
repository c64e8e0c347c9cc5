/*
 * Search screen for a start or destination address. onCreate reads the type and an initial word
 * from the arguments and hosts a PostSearchAddressFragment child, which receives the same
 * arguments and is handed each query through its search method. onViewCreated sets the toolbar,
 * title, label and hint from the type. Pressing the keyboard's search action stores the trimmed
 * query in the matching word table before forwarding it. A non-empty initial word is searched
 * automatically after a short delay.
 */
package com.torsanor.app.ui.route;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.community.post.PostSearchAddressFragment;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

import rx.functions.Func1;

public class SearchAddressFragment extends BaseFragment {

    @Bind(R.id.edit_query)
    EditText mEditQuery;

    @Bind(R.id.delete)
    ImageView mDelete;

    @Bind(R.id.tips)
    TextView mTips;

    /**
     * A value of 1 means the start address and any other value means the destination; onCreate
     * overwrites this default.
     */
    private int addressType = 1;

    private String initialQuery;
    private PostSearchAddressFragment postSearchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // getArguments() must be non-null here. A missing type key yields 0, which every check
        // below treats as destination.
        addressType = getArguments().getInt("type");
        // Defaults to the empty string, so the isEmpty check in onViewCreated covers both an
        // absent and an empty word.
        initialQuery = getArguments().getString("word", "");
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        postSearchFragment = new PostSearchAddressFragment();
        // The child gets this very Bundle, so it sees the same type and word keys.
        postSearchFragment.setArguments(getArguments());
        ft.replace(R.id.content, postSearchFragment);
        ft.commit();
        // With pan mode the window is shifted rather than resized when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContentView().setBackgroundColor(0xFFFFFFFF);
        view.setClickable(true);

        UiHelper.setStatusBarLight(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        UiHelper.addTitleView(getActivity(), getToolbar(), addressType == 1 ? "确认出发地" : "确认目的地");

        UiHelper.bindClearButton(mEditQuery, mDelete);
        // The handler returns true only for the search action, which marks it handled; other
        // actions return false and are not consumed. The bare subscribe() only starts listening,
        // and all the work happens inside the handler.
        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    // insertOrReplace overwrites a row with the same key instead of failing, so
                    // the save does not throw on a repeated key.
                    String q = mEditQuery.getText().toString().trim();
                    if (addressType == 1)
                        DaoHelper.Instance(getActivity()).getDaoSession().getStartWordDao().insertOrReplace(new Word(q));
                    else
                        DaoHelper.Instance(getActivity()).getDaoSession().getDestinationWordDao().insertOrReplace(new Word(q));
                    postSearchFragment.search(mEditQuery.getText().toString().trim());
                    KeyboardUtils.hideKeyboard(getActivity(), mEditQuery);
                    return true;
                } else
                    return false;
            }
        }).subscribe();
        mTips.setText(addressType == 1 ? "出发地" : "目的地");
        if (!TextUtils.isEmpty(initialQuery)) {
            mEditQuery.setText(initialQuery);
            // Only a prefilled start address is fully selected, so typing replaces it; a prefilled
            // destination is left unselected.
            if (addressType == 1)
                mEditQuery.selectAll();
            // commit() in onCreate is asynchronous. Posting with a 200 ms delay runs the first
            // search after this method returns, once the child transaction has had time to run.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postSearchFragment.search(initialQuery);
                }
            }, 200);
        } else {
            mEditQuery.setHint(addressType == 1 ? "请输入出发地" : "请输入目的地");
        }
        // Focus goes to the query field in both branches.
        mEditQuery.requestFocus();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_select_address_container, container, false);
    }

    @Override
    protected String getPageName() {
        return "搜索地址";
    }
}
