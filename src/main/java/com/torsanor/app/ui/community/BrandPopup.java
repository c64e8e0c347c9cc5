/*
 * Shows a four-column grid of vehicle brands in a full-width popup dropped below an anchor view,
 * with the list sliding in and a background view fading in. Tapping a brand or the background runs
 * the reverse animations. When the list's slide-out ends, the popup is dismissed, and the fragment
 * is told of the picked brand if it differs from the fragment's current one. Dismissal then
 * reaches any listener set through setOnDismissListener. The fragment supplies both the initial
 * highlight and the brand used for that comparison.
 */
package com.torsanor.app.ui.community;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;

import java.util.List;

/**
 * 车辆品牌选择Popup
 */
public class BrandPopup implements OnBrandSelectedListener, PopupWindow.OnDismissListener {

    private CommunityFragment fragment;
    private PopupWindow popupWindow;
    private final List<VehicleBrand> brands;
    private PopupWindow.OnDismissListener dismissListener;
    private RecyclerView brandList;
    /**
     * Last brand picked in this popup; it is null until a cell is tapped and is kept across later
     * hides.
     */
    private VehicleBrand selectedBrand;
    private View background;
    private Animator showAnimator;
    private Animator hideAnimator;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Completion is driven by the list's view animation, not by hideAnimator, so the popup
            // stays on screen until the slide-out finishes.
            popupWindow.dismiss();
            // Skips the callback when nothing was picked, as with a background tap, or when the
            // pick equals the fragment's current brand, so reselecting the current brand only
            // closes the popup.
            if (selectedBrand != null && !selectedBrand.equals(fragment.getSelectedBrand())) {
                fragment.onBrandSelected(selectedBrand);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public BrandPopup(CommunityFragment fragment, List<VehicleBrand> brands) {
        this.fragment = fragment;
        this.brands = brands;
        View contentView = fragment.getActivity().getLayoutInflater().inflate(R.layout.popup_community_brands_choose, null);
        brandList = (RecyclerView) contentView.findViewById(R.id.list);
        background = contentView.findViewById(R.id.bg);
        brandList.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 4));
        // A span of 4 matches the grid layout manager; the spacing is 15dp converted to pixels.
        brandList.addItemDecoration(new GridSpacingItemDecoration(
                4,
                KeyboardUtils.dpToPx(fragment.getActivity(), 15.0F),
                true)
        );
        brandList.setAdapter(new BrandChooseAdapter(this, this.brands, fragment.getSelectedBrand()));
        brandList.setBackgroundColor(Color.WHITE);

        popupWindow = new PopupWindow(fragment.getActivity());
        // Zero turns off the window's own animation, leaving only the view animations started in
        // show and hide.
        popupWindow.setAnimationStyle(0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOnDismissListener(this);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // The alpha fades apply only to the background view; the list animates separately.
        showAnimator = ObjectAnimator.ofFloat(background, "alpha", 0, 1);
        hideAnimator = ObjectAnimator.ofFloat(background, "alpha", 1, 0);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void show(View v) {
        popupWindow.showAsDropDown(v);
        brandList.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_down));
        showAnimator.start();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void hide() {
        Animation outAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_out_up);
        outAnimation.setAnimationListener(animationListener);
        brandList.startAnimation(outAnimation);
        hideAnimator.start();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener OnDismissListener) {
        this.dismissListener = OnDismissListener;
    }

    @Override
    public void onBrandSelected(VehicleBrand vehicleBrand) {
        this.selectedBrand = vehicleBrand;
        hide();
    }
}
