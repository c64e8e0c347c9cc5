/*
 * Shows a swipeable full-screen preview of the resources passed in the "preview_list" argument,
 * lets the user mark each one selected with a header checkbox, and sets the selected subset as the
 * activity result. Setup depends on lifecycle order: onCreate reads the list, onCreateContentView
 * binds the pager and footer, onViewCreated inflates the header, binds the position text and
 * checkbox, and creates the immersive helper, and onActivityCreated wires the adapter and
 * listeners using all of these. Selection state lives on the shared Resource objects themselves,
 * so the checkbox, the count badge and the returned list always read the same flags. Leaving by
 * back or by the complete button both set RESULT_OK, told apart by the "preview_complete" extra.
 */
package com.obvezo.appbase.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.view.ViewPagerFixed;
import com.obvezo.view.immersive.ImmersiveHelper;

import java.util.ArrayList;

public class PreviewFragment extends BaseFragment {

    private ViewPagerFixed pager;
    private TextView countText;
    private TextView completeText;
    TextView positionText;
    CheckBox selectedCheckBox;
    private FrameLayout footer;
    /**
     * The selection flags on these objects are changed in place, and updateCountView and
     * returnResult read them back.
     */
    private ArrayList<Resource> resources;
    private RelativeLayout countLayout;
    /**
     * Stays zero until the first header visibility change, which loads and caches the platform
     * short animation time.
     */
    private int animDuration;
    /**
     * Created in onViewCreated and passed to the pager adapter in onActivityCreated, so the
     * adapter must not be built before the view exists; cleared again in onDestroyView.
     */
    private ImmersiveHelper headerAnimator;

    /**
     * Counts the selected resources each time instead of keeping a running total. With none
     * selected the badge is hidden and the complete button is disabled and greyed; otherwise the
     * badge shows the count, for example 3 when three items are checked.
     */
    private void updateCountView() {
        if (this.resources != null) {
            int count = 0;
            for (Resource resource : this.resources) {
                if (resource.isSelected()) {
                    count += 1;
                }
            }
            if (count == 0) {
                countLayout.setVisibility(View.GONE);
                completeText.setEnabled(false);
                completeText.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
            } else {
                countLayout.setVisibility(View.VISIBLE);
                countText.setText(count + "");
                completeText.setEnabled(true);
                completeText.setTextColor(getResources().getColor(R.color.main_color_normal));
            }
        }
    }

    /**
     * When the base class does not consume back, the current selection is set as the result with
     * complete=false, and false is returned so the activity still goes back.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = super.onBackPressed();
        if (!result) {
            returnResult(false);
        }
        return result;
    }

    /**
     * Builds a new list holding only the selected resources in their original order and always
     * reports RESULT_OK, so the caller must check "preview_complete" to tell completion from plain
     * back navigation.
     */
    public void returnResult(boolean complete) {
        ArrayList<Resource> selectedMediumList = new ArrayList<>();
        for (Resource resource : this.resources) {
            if (resource.isSelected()) {
                selectedMediumList.add(resource);
            }
        }
        Intent data = new Intent();
        data.putExtra("preview_complete", complete);
        data.putExtra("preview_list", selectedMediumList);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter receives headerAnimator, which exists only after onViewCreated has run.
        PreviewAdapter adapter = new PreviewAdapter(this.getActivity(), this, this.resources, this.headerAnimator);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Pages are zero-based, so position 2 of a 10-item list shows "3/10". The checkbox is
            // then synced to the newly shown resource.
            public void onPageSelected(int position) {
                if (PreviewFragment.this.resources != null) {
                    PreviewFragment.this.positionText.setText(position + 1 + "/" + PreviewFragment.this.resources.size());
                }
                PreviewFragment.this.selectedCheckBox.setChecked(PreviewFragment.this.resources.get(position).isSelected());
            }
        });

        this.pager.setAdapter(adapter);
        // Toggling writes the flag onto whichever resource the pager is currently showing, then
        // refreshes the badge and the complete button.
        this.selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreviewFragment.this.resources.get(PreviewFragment.this.pager.getCurrentItem()).setIsSelected(isChecked);
                PreviewFragment.this.updateCountView();
            }
        });
        // Sets the result before finishing so the activity returns it to its caller.
        this.completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewFragment.this.returnResult(true);
                PreviewFragment.this.getActivity().finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this.getActivity());
        // The argument is expected to hold an ArrayList of Resource; any other serializable type
        // fails this cast.
        this.resources = (ArrayList<Resource>) this.getArguments().getSerializable("preview_list");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to header views that belong to the destroyed view hierarchy.
        this.headerAnimator = null;
        this.positionText = null;
        this.selectedCheckBox = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarOverlay(true);
        UiHelper.setStatusBarLight(this, true);
        // The stock toolbar is hidden and a custom header is inflated into the header container in
        // its place.
        getToolbar().setVisibility(View.GONE);
        getLayoutInflater(savedInstanceState).inflate(R.layout.content_base_preview_header, getHeaderView(), true);
        this.getHeaderView().findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through the activity's back handling rather than finishing directly.
                PreviewFragment.this.getActivity().onBackPressed();
            }
        });
        this.headerAnimator = ImmersiveHelper.create(getActivity(), 6);
        this.headerAnimator.setup();

        this.headerAnimator.setListener(new ImmersiveHelper.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (animDuration == 0) {
                    animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                }
                // Hiding slides the toolbar up by its own height and the footer down by its own
                // height, and showing moves both back to zero; both animations share the cached
                // duration.
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(getToolbar(), "translationY", new float[]{visible ? 0 : -getToolbarHeight()});
                mAnimator.setDuration(animDuration);
                mAnimator.start();

                ObjectAnimator fAnimator = ObjectAnimator.ofFloat(footer, "translationY", new float[]{visible ? 0 : footer.getHeight()});
                fAnimator.setDuration(animDuration);
                fAnimator.start();
            }
        });
        this.positionText = (TextView) this.getHeaderView().findViewById(R.id.imagePosition);
        this.selectedCheckBox = (CheckBox) this.getHeaderView().findViewById(R.id.selected);
        // The pager does not report page 0 through onPageSelected when the adapter is first set,
        // so the initial "1/N" text is written here. The badge is set to the size of the whole
        // passed list.
        if (this.resources != null) {
            this.positionText.setText("1/" + this.resources.size());
            this.countLayout.setVisibility(View.VISIBLE);
            this.countText.setText(this.resources.size() + "");
        }
    }

    @Override
    protected String getPageName() {
        return "预览图片";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds the content views here; header views are looked up later in onViewCreated
        // because the header is inflated there.
        View view = inflater.inflate(R.layout.content_base_preview, container, false);
        this.pager = (ViewPagerFixed) view.findViewById(R.id.pager);
        this.countText = (TextView) view.findViewById(R.id.count);
        this.completeText = (TextView) view.findViewById(R.id.complete);
        this.footer = (FrameLayout) view.findViewById(R.id.footer);
        this.countLayout = (RelativeLayout) view.findViewById(R.id.count_layout);
        return view;
    }
}
