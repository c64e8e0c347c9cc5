/*
 * Switches a list screen between content, loading and failure by toggling the visibility of a
 * content view and of an overlay whose child views ButterKnife binds in the constructor.
 * showLoading resets the overlay to its spinner and restores the icon's height. showFailure fades
 * the spinner out and the failure views in while animating the icon's height. showContent fades
 * the overlay out and the content in. Tapping reload asks the owning fragment for a fresh load.
 */
package com.torsanor.app.ui.charging.list;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.LoadingView;
import com.obvezo.appbase.animation.HeightAnimation;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.utils.KeyboardUtils;

public class LoadingHelper {

    @Bind(R.id.loading_bg)
    ImageView mLoadingBg;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.failure_bg)
    ImageView mFailureBg;
    @Bind(R.id.icon_shadow)
    ImageView mIconShadow;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.failure_text)
    TextView mFailureText;
    @Bind(R.id.reload)
    TextView mReload;
    @Bind(R.id.loading_container)
    PercentRelativeLayout mLoadingContainer;
    /**
     * Receives the reload request and is never replaced after construction.
     */
    private final BasePlugsListFragment fragment;

    private Animation fadeOutAnim;
    private Animation fadeInAnim;

    private Animation iconShrinkAnim;
    private AnimationSet failureAnimSet;
    private View contentView;
    private int iconHeight;
    private View rootView;

    public LoadingHelper(BasePlugsListFragment fragment, View contentView, View loadingView) {
        this.fragment = fragment;
        // Binding must come before the animation setup below, because iconShrinkAnim is built
        // around mIcon, which is still null until this call fills it.
        ButterKnife.bind(this, loadingView);
        this.contentView = contentView;
        rootView = loadingView;

        Context context = loadingView.getContext();

        fadeOutAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOutAnim.setDuration(400);

        fadeInAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeInAnim.setDuration(400);

        // iconHeight is the icon's loading-state height, 54 dp passed through dpToPx; showLoading
        // writes it back into the icon's layout params.
        iconHeight = KeyboardUtils.dpToPx(context, 54);
        // The height animation is given the icon, the 54 dp height and a 94 dp value; showFailure
        // runs it, and showLoading clears it and restores iconHeight so a retry starts from the
        // loading-state size.
        iconShrinkAnim = new HeightAnimation(
                mIcon,
                iconHeight,
                KeyboardUtils.dpToPx(context, 94)
        );
        iconShrinkAnim.setDuration(400);

        // Passing true makes both children share the set's interpolator.
        failureAnimSet = new AnimationSet(true);
        failureAnimSet.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        // The failure background slides horizontally from 48 dp left of its laid-out place back to
        // that place while it fades in.
        Animation translateAnim = new TranslateAnimation(KeyboardUtils.dpToPx(context, -48), 0,
                0, 0);
        // Only the slide gets an explicit 400 ms; the fade child keeps the duration defined by the
        // platform resource.
        translateAnim.setDuration(400);
        failureAnimSet.addAnimation(translateAnim);
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(fadeInAnim);
        // Starting the fade-out before hiding rootView lets the parent keep drawing it while the
        // animation runs, so the overlay fades instead of vanishing at once.
        rootView.startAnimation(fadeOutAnim);
        rootView.setVisibility(View.GONE);
    }

    public void showFailure() {
        contentView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);

        // One fadeOutAnim object is started on both loading views, and one fadeInAnim on the three
        // failure views, so each group runs in step.
        mLoadingBg.startAnimation(fadeOutAnim);
        mLoadingBg.setVisibility(View.GONE);
        mLoadingView.startAnimation(fadeOutAnim);
        mLoadingView.setVisibility(View.GONE);
        mFailureBg.startAnimation(failureAnimSet);
        mFailureBg.setVisibility(View.VISIBLE);
        mIconShadow.startAnimation(fadeInAnim);
        mIconShadow.setVisibility(View.VISIBLE);
        mFailureText.startAnimation(fadeInAnim);
        mFailureText.setVisibility(View.VISIBLE);
        mReload.startAnimation(fadeInAnim);
        mReload.setVisibility(View.VISIBLE);

        // The icon is never hidden in either state; only its height changes, through
        // iconShrinkAnim.
        mIcon.startAnimation(iconShrinkAnim);
    }

    public void showLoading() {
        contentView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);

        mLoadingBg.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mFailureBg.setVisibility(View.GONE);
        mIconShadow.setVisibility(View.GONE);
        mFailureText.setVisibility(View.GONE);
        mReload.setVisibility(View.GONE);

        // Stopping any height animation left over from showFailure and then resetting the height
        // returns the icon to iconHeight before the next failure animation.
        mIcon.clearAnimation();
        mIcon.getLayoutParams().height = iconHeight;
        mIcon.requestLayout();
    }

    @OnClick(R.id.reload)
    public void onClick(View v) {
        // The id check limits the handler to the reload view even if other views are routed to it.
        if (v.getId() == R.id.reload) {
            // LoadType.New requests a fresh load; this method itself changes no visibility.
            fragment.startLoad(LoadType.New);
        }
    }

}
