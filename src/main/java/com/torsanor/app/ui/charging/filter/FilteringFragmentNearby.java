/*
 * Lets the user choose where to look for charging stations. The choices are the current location
 * within a distance picked on a seek bar, a destination returned by another screen, or one city
 * from a hot city grid. The selection handlers check one choice and uncheck the other two, then
 * call refreshViews to redraw. State is read from the parent FilterPanel's FilterItem in
 * onViewCreated. Confirm writes the checked choice back into that same FilterItem and asks the
 * panel to apply it.
 */
package com.torsanor.app.ui.charging.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.HotCity;
import com.torsanor.app.bean.Location;
import com.torsanor.app.ui.charging.Address;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.utils.CityUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;

//筛选--附近
public class FilteringFragmentNearby extends FilterBaseActivity {
    @Bind(R.id.around_layout)
    LinearLayout mAroundLayout;
    @Bind(R.id.around_name)
    TextView mAroundName;
    @Bind(R.id.distance_tv)
    TextView mDistanceText;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.layout_seek_bar)
    LinearLayout mLayoutSeekBar;
    @Bind(R.id.nearby_hot_city_list)
    RecyclerView mRecyclerViewHotCity;

    /**
     * Distance choices in kilometres, indexed by seek bar progress. They are filled in onCreate,
     * before onViewCreated sizes the bar from them.
     */
    private final List<Integer> distanceOptions = new ArrayList<>(7);
    /**
     * HotCityAdapter keeps this same list reference, so loadHotCities refills it in place rather
     * than replacing it.
     */
    private List<HotCity> hotCities = new ArrayList<>();

    /**
     * 搜索位置设置
     */
    private Address aroundAddress;
    private Address pickedAddress;      // 选择的目的地
    /**
     * The default of 50 is one of the options (index 1), so indexOfDistance can place the thumb
     * for it.
     */
    private int distance = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDistanceOptions();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type 1 marks the around location and type 2 the picked destination; the saved address
        // type below is compared against these same numbers.
        aroundAddress = new Address(1);
        pickedAddress = new Address(2);
        Location location = App.getLocation();
        // With no location fix, the around address is cleared and shows a failure text in place of
        // an address.
        if (location == null) {
            aroundAddress.clear();
            aroundAddress.setAddress("定位失败");
        } else {
            aroundAddress.set(location);
            aroundAddress.setAddress(location.getAddress());
        }

        // A saved address restores the distance and whichever of the two addresses its type names.
        // The other address keeps only the distance and is unchecked. The seek bar row is made
        // visible only when an around address is restored.
        Address address = getFilterItem().getAddress();
        if (address != null) {
            distance = address.getDistance();
            if (1 == address.getType()) {
                aroundAddress.set(address);
                aroundAddress.setDistance(distance);
                aroundAddress.setChecked(address.isChecked());

                pickedAddress.clear();
                pickedAddress.setDistance(distance);
                pickedAddress.setChecked(false);

                mLayoutSeekBar.setVisibility(View.VISIBLE);
            } else if (2 == address.getType()) {

                pickedAddress.set(address);
                pickedAddress.setDistance(distance);
                pickedAddress.setChecked(address.isChecked());

                aroundAddress.setDistance(distance);
                aroundAddress.setChecked(false);
            }
        } else {
            // With no saved address, both addresses start unchecked at the default distance.
            distance = 50;
            aroundAddress.setDistance(distance);
            aroundAddress.setChecked(false);
            pickedAddress.setDistance(distance);
            pickedAddress.setChecked(false);
        }
        // Progress runs from 0 to 6 as indices into the seven options, so the bar cannot stop
        // between two of them.
        mSeekBar.setMax(distanceOptions.size() - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a distance, for example progress 3 to 150. The value is set on
                // both addresses, so switching between them keeps the same radius.
                int curProgress = seekBar.getProgress();
                distance = getDistanceForProgress(curProgress);
                aroundAddress.setDistance(distance);
                pickedAddress.setDistance(distance);
                // The label is a plain prefix, then the distance and unit in dark bold spans, then
                // a plain suffix.
                SpannableString sb = new SpannableString(distance + "公里");
                ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF333333);
                sb.setSpan(fcs, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                sb.setSpan(bss, 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mDistanceText.setText("查看");
                mDistanceText.append(sb);
                mDistanceText.append("内充电站");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar checks the around choice, unless a destination is checked, in
                // which case the new distance applies to that destination.
                if (!pickedAddress.isChecked()) {
                    selectAround();
                }
            }
        });
        loadHotCities();
        //设置热门城市列表分割
        RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration() {
            private final int spacing = KeyboardUtils.dpToPx(getActivity(), 15.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // The column is the adapter position modulo the grid's 4 spans; each column gets
                // the same right spacing, 15 dp converted to pixels.
                final int column = parent.getChildAdapterPosition(view) % 4;
                switch (column) {
                    case 0:
                        outRect.right = spacing;
                        break;
                    case 1:
                        outRect.right = spacing;
                        break;
                    case 2:
                        outRect.right = spacing;
                        break;
                    case 3:
                    default:
                        outRect.right = spacing;
                        break;
                }
            }
        };

        // Four spans match the modulo in the decoration. Nested scrolling is turned off so the
        // grid does not scroll on its own inside its parent.
        mRecyclerViewHotCity.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerViewHotCity.setAdapter(new HotCityAdapter(hotCities));
        mRecyclerViewHotCity.addItemDecoration(spacingDecoration);
        mRecyclerViewHotCity.setNestedScrollingEnabled(false);

        loadHotCities();
    }

    @Override
    protected String getPageName() {
        return getFilterItem().getTitleNearby();
    }

    @Override
    protected FilterItem createFilterItem() {
        // The parent fragment must be a FilterPanel or this cast throws. Edits made here go into
        // the FilterItem that the panel applies.
        return (((FilterPanel) getParentFragment()).getFilterItem());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_nearby, container, false);
    }

    @Override
    protected void openBrandPopup() {
    }

    @Override
    protected void openOperatorPopup() {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Setting the progress here fires onProgressChanged when the value changes, which
        // refreshes the label and writes the distance back to both addresses.
        refreshViews(true);
    }

    private void refreshViews(boolean checkStatusChanged) {
        if (mSeekBar != null) {
            mSeekBar.setEnabled(true);
            // indexOf gives -1 for a distance that is not one of the options.
            mSeekBar.setProgress(indexOfDistance(distance));
        }
        if (checkStatusChanged) {
            boolean aroundChecked = mAroundLayout.isSelected();
            if (aroundChecked && !aroundAddress.isChecked()) {
            } else if (!aroundChecked && aroundAddress.isChecked()) {
            }
        }

        // Only the around row and the hot city grid are redrawn from the fields.
        mAroundLayout.setSelected(aroundAddress.isChecked());
        mAroundName.setText(aroundAddress.getAddress());
        mRecyclerViewHotCity.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns a POI under the "poi" extra. On success it becomes the destination and
        // the only checked choice. The views are refreshed even when the result is not OK.
        if (1 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                PoiItem poiItem = data.getParcelableExtra("poi");
                if (poiItem != null) {
                    aroundAddress.setChecked(false);
                    pickedAddress.set(poiItem);
                    pickedAddress.setChecked(true);
                    CheckableListUtils.uncheckAll(hotCities);
                }
            }
            refreshViews(false);
        }
    }

    @OnClick({R.id.reset, R.id.confirm, R.id.around_layout, R.id.around})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                // 恢复默认设置
                resetFilter();
                break;
            case R.id.confirm:
                // 应用筛选条件
                FilterItem filterItem = getFilterItem();
                // Choices are tested in the order around, destination, then hot city. For example,
                // around at 100 gives the title 附近100公里.
                if (aroundAddress.isChecked()) {
                    filterItem.setAddress(aroundAddress.clone());
                    filterItem.setCityCode(null);
                    filterItem.setTitleNearby(String.format(Locale.CHINA, "附近%d公里", aroundAddress.getDistance()));
                } else if (pickedAddress.isChecked()) {
                    filterItem.setAddress(pickedAddress.clone());
                    filterItem.setCityCode(null);
                    filterItem.setTitleNearby("目的地");
                } else {
                    // A checked hot city sets the city code, sending the national entry's -1 as
                    // null, and uses its name as the title. If no city is checked, the code and
                    // title keep their previous values.
                    filterItem.setAddress(null);
                    for (HotCity hotCity : hotCities) {
                        if (hotCity.isChecked()) {
                            filterItem.setCityCode(-1 != hotCity.getCode() ? hotCity.getCode() : null);
                            filterItem.setTitleNearby(String.format(Locale.CHINA, "%s", hotCity.getName()));
                            break;
                        }
                    }
                }
                ((FilterPanel) getParentFragment()).applyFilter();
                break;
            case R.id.around_layout:
                // 选择附近中心
                selectAround();
                break;
            case R.id.around:
                // 显示附近
                Location location = App.getLocation();
                if (location == null) {
                    aroundAddress.clear();
                    aroundAddress.setAddress("定位失败");
                } else {
                    // 选择当前所在位置
                    aroundAddress.set(location);
                    aroundAddress.setChecked(true);
                    pickedAddress.setChecked(false);
                    CheckableListUtils.uncheckAll(hotCities);
                }
                refreshViews(true);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the around location the only checked choice and redraws. It runs when the around row
     * is clicked and when the seek bar is released.
     */
    private void selectAround() {
        aroundAddress.setChecked(true);
        pickedAddress.setChecked(false);
        CheckableListUtils.uncheckAll(hotCities);
        refreshViews(true);
    }

    /**
     * Checks the national entry once hot cities are loaded, since index 0 is the national entry
     * that loadHotCities puts first.
     */
    private void resetFilter() {
        // Restores the default distance and unchecks both addresses. If the hot city list is still
        // empty, no choice is left checked.
        distance = 50;
        aroundAddress.setDistance(distance);
        aroundAddress.setChecked(false);

        pickedAddress.setDistance(distance);
        pickedAddress.setChecked(false);

        CheckableListUtils.uncheckAll(hotCities);
        if (!hotCities.isEmpty()) {
            hotCities.get(0).setChecked(true);
        }

        refreshViews(true);
    }

    /**
     * Looks up the configured hot city codes on an io thread and delivers the result on this
     * fragment's handler, so the list and the adapter are only changed on that handler's thread.
     */
    private void loadHotCities() {
        CityUtils.observeCitiesByCode(SpotUtils.getConfig().getSpotHotCity())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<List<ConfigCityInfo>>() {
                    @Override
                    public void call(List<ConfigCityInfo> cities) {
                        List<HotCity> hotCityList = new ArrayList<>(cities.size());
                        for (ConfigCityInfo city : cities) {
                            HotCity hotCity = new HotCity();
                            hotCity.setName(city.getName());
                            // Codes arrive as strings; a non-numeric code makes parseInt throw
                            // NumberFormatException.
                            hotCity.setCode(Integer.parseInt(city.getCode()));
                            hotCityList.add(hotCity);
                        }
                        // The list is refilled in place with the national entry first, which puts
                        // it at index 0.
                        hotCities.clear();
                        hotCities.add(HotCity.national());
                        hotCities.addAll(hotCityList);
                        CheckableListUtils.uncheckAll(hotCities);
                        // A city is checked only when neither address is. The filter's city code
                        // is matched, and a null code is treated as -1 so that it selects the
                        // national entry.
                        if (!aroundAddress.isChecked() && !pickedAddress.isChecked()) {
                            Integer cityCode = getFilterItem().getCityCode();
                            if (cityCode == null) {
                                cityCode = -1;
                            }
                            for (HotCity hotCity : hotCities) {
                                if (hotCity.getCode() == cityCode) {
                                    hotCity.setChecked(true);
                                    break;
                                }
                            }
                        }
                        mRecyclerViewHotCity.getAdapter().notifyDataSetChanged();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The hot city list stays as it was when the lookup fails.
                    }
                });
    }

    /**
     * Seven choices in ascending order; progress i maps to entry i, so 20 is the far-left position
     * and 500 the far-right.
     */
    private void initDistanceOptions() {
        distanceOptions.add(20);
        distanceOptions.add(50);
        distanceOptions.add(100);
        distanceOptions.add(150);
        distanceOptions.add(250);
        distanceOptions.add(350);
        distanceOptions.add(500);
    }

    private int getDistanceForProgress(int progress) {
        // Out-of-range progress gives -1 instead of throwing.
        if (progress < 0 || progress >= distanceOptions.size()) {
            return -1;
        }
        return distanceOptions.get(progress);
    }

    private int indexOfDistance(int distance) {
        return distanceOptions.indexOf(distance);
    }

    /**
     * An inner class, so clicks reach the fragment's addresses and refreshViews directly; it
     * shares the hotCities list with the fragment.
     */
    public class HotCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HotCity> cities;

        HotCityAdapter(List<HotCity> cities) {
            this.cities = cities;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotCityViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_nearby_hot_city, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            final HotCity city = cities.get(position);
            HotCityViewHolder viewHolder = (HotCityViewHolder) holder;
            viewHolder.cityName.setText(city.getName());
            viewHolder.cityName.setSelected(city.isChecked());
            // A tap makes this city the only checked entry in the list and unchecks both
            // addresses, then refreshViews redraws the grid.
            viewHolder.cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    aroundAddress.setChecked(false);
                    pickedAddress.setChecked(false);
                    CheckableListUtils.uncheckAll(cities);
                    city.setChecked(true);
                    refreshViews(true);
                }
            });
            viewHolder.cityLayout.setSelected(city.isChecked());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return null == cities ? 0 : cities.size();
        }

        class HotCityViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.hot_city_name)
            TextView cityName;
            @Bind(R.id.hot_city_layout)
            LinearLayout cityLayout;

            HotCityViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
