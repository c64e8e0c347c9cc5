/*
 * Builds every page from one shell layout: onCreateView inflates the root, finds the base_* views
 * by id, sizes the status bar view, then adds the subclass's content view into the content area.
 * The show* methods switch which of content, loading, empty and error view is visible and fade in
 * the one that appears. All view fields exist only between onCreateView and onDestroyView; the
 * getters return null outside that span, and setters such as setToolbarOverlay or
 * setErrorClickListener must be called inside it.
 */
package com.obvezo.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.obvezo.R;

/**
 * Base page: a header (status bar background, toolbar, toolbar shadow) above a content area that
 * holds the view of {@link #onCreateContentView} and the loading, empty and error views. The host
 * activity gives it the back press first through {@link #onBackPressed()}.
 */
public abstract class BackHandlingFragment extends Fragment {

    /**
     * The whole page; null before onCreateView and after onDestroyView.
     */
    protected View rootView;
    protected View loadingView;
    protected View emptyView;
    protected View errorView;

    private ViewGroup headerView;
    private View statusBarView;
    private Toolbar toolbar;
    private View toolbarShadow;
    private ViewGroup contentContainer;
    private View contentView;

    /**
     * @return true when the fragment handled the back press, so the activity must not.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * True for a page that wants the whole screen; its host activity then hides the status bar.
     */
    public boolean isFullScreen() {
        return false;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The whole page. A page with its own layout around the base views overrides this; that
     * layout must hold every base_* view of fragment_base (header, toolbar, content area, state
     * views), e.g. by including fragment_base.
     */
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateRootView(inflater, container, savedInstanceState);
        // The casts need base_header and base_content to be ViewGroups and base_toolbar a support
        // Toolbar, or they throw ClassCastException.
        headerView = (ViewGroup) rootView.findViewById(R.id.base_header);
        statusBarView = rootView.findViewById(R.id.base_status_bar);
        toolbar = (Toolbar) rootView.findViewById(R.id.base_toolbar);
        toolbarShadow = rootView.findViewById(R.id.base_toolbar_shadow);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.base_content);
        loadingView = rootView.findViewById(R.id.base_loading);
        emptyView = rootView.findViewById(R.id.base_empty);
        errorView = rootView.findViewById(R.id.base_error);

        // Needs the fragment attached, since getActivity() is read; the status bar view gets the
        // platform's bar height only when the bar is see-through.
        if (ActivityHelper.isStatusBarTranslucent(getActivity())) {
            statusBarView.getLayoutParams().height = getStatusBarHeight();
        }

        // contentContainer is passed only as the parent for layout params; the subclass must
        // return a view with no parent, because addView below fails otherwise.
        contentView = onCreateContentView(inflater, contentContainer, savedInstanceState);
        if (contentView != null) {
            // Below the state views, so those cover it.
            contentContainer.addView(contentView, 0);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the references lets the old views be collected while the fragment waits on the
        // back stack; isViewCreated and showState read rootView to learn that the views are gone.
        super.onDestroyView();
        rootView = null;
        loadingView = null;
        emptyView = null;
        errorView = null;
        headerView = null;
        statusBarView = null;
        toolbar = null;
        toolbarShadow = null;
        contentContainer = null;
        contentView = null;
    }

    public boolean isViewCreated() {
        return rootView != null;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The header above the content: status bar background, toolbar and toolbar shadow.
     */
    public ViewGroup getHeaderView() {
        return headerView;
    }

    /**
     * Stands in for the system status bar, whose background is see-through once
     * {@link ActivityHelper#init} ran; its height is 0 otherwise.
     */
    public View getStatusBarView() {
        return statusBarView;
    }

    public int getStatusBarHeight() {
        // Looks up the platform's own dimen by name at run time; 0 when the platform has no such
        // resource.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the system navigation bar at the bottom of the screen.
     */
    public int getBottomBarHeight() {
        // Same lookup as getStatusBarHeight, for the navigation bar dimen; 0 when it is missing.
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The measured height, so 0 until the toolbar has been laid out.
     */
    public int getToolbarHeight() {
        return toolbar.getHeight();
    }

    public View getToolbarShadow() {
        return toolbarShadow;
    }

    /**
     * The content area, holding the content view and the state views.
     */
    public ViewGroup getContentView() {
        return contentContainer;
    }

    public View getLoadingView() {
        return loadingView;
    }

    /**
     * With overlay the content fills the page and the header is drawn over it, so the content
     * reaches under the status bar and the toolbar.
     */
    public void setToolbarOverlay(boolean overlay) {
        // The cast holds only while base_content sits directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        if (overlay) {
            // A subject of 0 removes the BELOW rule, so the content aligns to the top of its
            // parent.
            params.addRule(RelativeLayout.BELOW, 0);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.base_header);
        }
        contentContainer.setLayoutParams(params);
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        showState(contentView, animate);
    }

    /**
     * The loading view is laid over the content, which stays visible.
     */
    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean animate) {
        showState(loadingView, animate);
    }

    public void showEmpty() {
        showEmpty(true);
    }

    public void showEmpty(boolean animate) {
        showState(emptyView, animate);
    }

    public void showError() {
        showError(true);
    }

    public void showError(boolean animate) {
        showState(errorView, animate);
    }

    private void showState(View shown, boolean animate) {
        // Calls after onDestroyView, e.g. from a callback that arrives after the page closed, do
        // nothing.
        if (rootView == null) {
            return;
        }
        // A page may return no content view; then only the state views switch.
        if (contentView != null) {
            // Content stays up under the loading view but fades in only when it is itself the
            // target: after showLoading, showContent hides the loading view, and the content,
            // already VISIBLE, does not fade again.
            boolean contentVisible = shown == contentView || shown == loadingView;
            setVisible(contentView, contentVisible, animate && shown == contentView);
        }
        setVisible(loadingView, shown == loadingView, animate);
        setVisible(emptyView, shown == emptyView, animate);
        setVisible(errorView, shown == errorView, animate);
    }

    private static void setVisible(View view, boolean visible, boolean animate) {
        // GONE rather than INVISIBLE, so hidden state views take no space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        // An unchanged visibility returns early, so repeated show calls do not restart the fade.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
        // Only a view that appears animates; hiding is immediate.
        if (visible && animate) {
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            // The fade lasts the platform's short animation time.
            fadeIn.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
            view.startAnimation(fadeIn);
        }
    }
}
