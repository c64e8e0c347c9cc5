/*
 * Shows all photos of one charging station in a three-column grid. onCreate reads the Spot from
 * the arguments, and onViewCreated sets the toolbar title to the station name and hands the spot's
 * image list to PhotosAdapter, which opens the photo viewer on tap.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.Spot;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;

/**
 * 图片浏览
 */
public class PhotosFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerView mList;

    private Spot spot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must hold a Spot under "spot". It is read before super.onCreate and used
        // without a null check in onViewCreated.
        spot = (Spot) getArguments().getSerializable("spot");
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole activity rather than going through onBackPressed.
                getActivity().finish();
            }
        });
        UiHelper.addTitleView(getActivity(), toolbar, spot.getName());
        mList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The 5 dp gap is converted to pixels for the current screen, and the column count of 3
        // given here matches the layout manager's span count above.
        mList.addItemDecoration(new GridSpacingItemDecoration(3, KeyboardUtils.dpToPx(getActivity(), 5.0F), true));
        mList.setAdapter(new PhotosAdapter(this, spot.getDetailInfo().getImages()));
    }

    @Override
    protected String getPageName() {
        return "图片浏览";
    }

}
