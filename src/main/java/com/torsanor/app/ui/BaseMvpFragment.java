/*
 * Base for fragments paired with a presenter: onCreate builds the presenter through
 * createPresenter and attaches this fragment to it, and onDestroy detaches it. Each new view is
 * inflated from getLayoutId and handed to initView. The view is then put into a page state that
 * chooses between the content, loading, empty and error displays. A state kept in status from an
 * earlier view is reapplied rather than replaced by the initial one, and a single progress dialog
 * is created on first use and reused afterwards.
 */
package com.torsanor.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.orhanobut.dialogplus.DialogPlus;

public abstract class BaseMvpFragment<V extends BaseView, T extends BasePresenter<V>> extends BaseFragment implements
        BaseView<T> {

    protected LayoutInflater layoutInflater;

    protected T presenter;

    public PageStatus status;
    /**
     * Created lazily by showDialog and kept for the fragment's lifetime, so later calls reshow
     * this same dialog instead of building another.
     */
    private DialogPlus dialog;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void showDialog() {
        if (dialog == null) {
            BaseDialog builder = BaseDialog.create(getActivity());
            builder.show();
            dialog = builder.getDialog();
        } else {
            DialogStack.show(dialog);
        }
    }

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The unchecked cast relies on the subclass implementing its own view type V; a null
            // presenter is allowed and simply skipped here and in onDestroy.
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.layoutInflater = getLayoutInflater(savedInstanceState);
        initView(view);
        if (status == null) {
            setStatus(getInitialStatus() == null ? PageStatus.STATUS_NORMAL : getInitialStatus());
        } else {
            setStatus(status);
        }
    }


    protected abstract PageStatus getInitialStatus();

    /**
     * Records the state before showing it so a recreated view can restore it; a null status throws
     * from the switch.
     */
    protected void setStatus(PageStatus status) {
        this.status = status;
        switch (status) {
            case STATUS_NORMAL:
                showContent();
                break;
            case STATUS_LOADING:
                showLoading();
                break;
            case STATUS_EMPTY:
                showEmpty();
                break;
            case STATUS_ERROR:
                showError();
                break;
        }
    }

    public static enum PageStatus {
        STATUS_NORMAL, STATUS_LOADING, STATUS_ERROR, STATUS_EMPTY
    }
}
