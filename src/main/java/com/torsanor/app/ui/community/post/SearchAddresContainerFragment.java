/*
 * Wraps PostSearchAddressFragment in a screen with a back button, a title and a query field. The
 * child is created in onCreate with this fragment's arguments and placed in R.id.content. Pressing
 * the keyboard's search key passes the trimmed field text to the child's search method and hides
 * the keyboard. The child then shows the results and returns the selection.
 */
package com.torsanor.app.ui.community.post;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

import rx.functions.Func1;

public class SearchAddresContainerFragment extends BaseFragment {

    @Bind(R.id.edit_query) EditText mEditQuery;
    @Bind(R.id.delete) ImageView mDelete;
    /**
     * Assigned in onCreate, so it exists before the editor listener set up in onViewCreated can
     * fire.
     */
    private PostSearchAddressFragment searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        searchFragment = new PostSearchAddressFragment();
        // The child gets the same arguments, so the city, the coordinates and the flags reach it
        // unchanged.
        searchFragment.setArguments(getArguments());
        transaction.replace(R.id.content, searchFragment);
        transaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRootView().setBackgroundColor(Color.WHITE);
        // A clickable root consumes touches itself instead of letting them reach views behind it.
        view.setClickable(true);
        UiHelper.setStatusBarLight(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiHelper.addTitleView(getActivity(), getToolbar(), "位置");
        UiHelper.bindClearButton(mEditQuery, mDelete);
        // Search when the keyboard's search action is pressed
        com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent event) {
                // Returning true marks the search action as handled, while any other action
                // returns false and keeps its default behaviour. If the trimmed text is empty, the
                // child shows its toast instead of searching.
                if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    searchFragment.search(mEditQuery.getText().toString().trim());
                    KeyboardUtils.hideKeyboard(getActivity(), mEditQuery);
                    return true;
                }
                return false;
            }
        }).subscribe();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_search_address_container, container, false);
    }

    @Override
    protected String getPageName() {
        return "搜索地址";
    }
}
