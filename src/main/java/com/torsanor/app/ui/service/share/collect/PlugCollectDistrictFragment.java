/*
 * Screen for choosing the parking areas where a device is installed and entering their space
 * numbers. It reads the area list from its arguments and shows it through the district adapter,
 * which edits the same items in place. On confirm it returns the checked areas to the calling
 * activity as a result and finishes. Confirmation is refused with a message when no area is
 * checked, or when a checked area has no space numbers.
 */
package com.torsanor.app.ui.service.share.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.StationInfo;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class PlugCollectDistrictFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerView mListView;

    private PlugCollectDistrictAdapter adapter;
    /**
     * Starts empty so the adapter always gets a list, even when no areas are passed. onCreate
     * replaces it with the passed list, which the adapter then shares.
     */
    private List<StationInfo.Park.DevicePark> parks = new ArrayList<>();
    private TextView confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The area list arrives as the first element of a raw list stored under the char-sequence
        // list key. The cast checks only the outer List type, not its elements.
        ArrayList sParks = getArguments().getCharSequenceArrayList("deviceParks");
        if (sParks != null && sParks.size() > 0) parks = (List) sParks.get(0);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_district_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the keyboard on any touch of the list. Returning false lets scrolling and the rows
        // still receive the event.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard((Context) getActivity(), v);
                return false;
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Passes the same list object as the parks field, so edits made in rows are visible to the
        // confirm handler.
        adapter = new PlugCollectDistrictAdapter(getActivity(), parks);
        mListView.setAdapter(adapter);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Inflating with the toolbar as parent gives the button Toolbar.LayoutParams, which makes
        // the cast below and the end gravity work.
        confirmButton = (TextView) getLayoutInflater(savedInstanceState).inflate(
                R.layout.header_service_next, getToolbar(), false);
        confirmButton.setText("确认");
        confirmButton.setTextColor(getActivity().getResources().getColor(R.color.textColor));
        ((Toolbar.LayoutParams) confirmButton.getLayoutParams()).gravity = Gravity.END;
        getToolbar().addView(confirmButton);

        // A local list that shadows the field and collects the checked areas. It is cleared on
        // every tap so repeated taps do not accumulate.
        final List<StationInfo.Park.DevicePark> parks = new ArrayList<>();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parks.clear();

                for (StationInfo.Park.DevicePark park : PlugCollectDistrictFragment.this.parks) {
                    if (park.isCheck) parks.add(park);
                }

                if (parks.size() == 0) {
                    ToastUtils.showMessage("请至少选择一个区域");
                    return;
                }

                for (StationInfo.Park.DevicePark park : parks) {
                    // Checks only the raw text for emptiness, so a value made only of spaces
                    // passes.
                    if (TextUtils.isEmpty(park.getParkingSpaceNumbers())) {
                        ToastUtils.showMessage("请输入至少一个车位号");
                        return;
                    }
                }

                Intent i = new Intent();
                Bundle bundle = new Bundle();
                // Mirrors the input format: the selected list is wrapped as the single element
                // under "tempParks".
                ArrayList tempParks = new ArrayList();
                tempParks.add(parks);
                bundle.putCharSequenceArrayList("tempParks", tempParks);
                i.putExtras(bundle);

                // -1 is Activity.RESULT_OK.
                getActivity().setResult(-1, i);
                getActivity().finish();
            }
        });

    }

    @Override
    protected String getPageName() {
        return "安装区域";
    }
}
