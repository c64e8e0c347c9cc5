/*
 * Shows a settings page where the user picks brands, operators, charging speeds, operation types
 * and tags, plus a hotel switch and a Tesla switch, and turns those picks into a FilterItem.
 * onCreate fills the operator, speed, operation type and tag lists. onViewCreated gives each list
 * a three-column grid and an adapter, loads brands, then restores every checked flag from the
 * FilterItem in the arguments. Each list element's own checked flag is the selection, shared by
 * the adapters, popups and the restore and fill methods. Confirm writes the flags back into the
 * item, hands it to the FilterListener and goes back.
 */
package com.torsanor.app.ui.route;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.SpotOperationTypeInfo;
import com.torsanor.app.bean.SpotTag;
import com.torsanor.app.bean.SpotTypeInfo;
import com.torsanor.app.bean.UserSearchFilter;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.filter.BrandFilterPopup;
import com.torsanor.app.ui.charging.filter.CheckableListUtils;
import com.torsanor.app.ui.charging.filter.FilterApi;
import com.torsanor.app.ui.charging.filter.FilterBaseActivity;
import com.torsanor.app.ui.charging.filter.FilteringLabelAdapterBrand;
import com.torsanor.app.ui.charging.filter.FilteringLabelAdapterOperator;
import com.torsanor.app.ui.charging.filter.FilteringLabelBaseAdapterFixed;
import com.torsanor.app.ui.charging.filter.FilteringOperator;
import com.torsanor.app.ui.charging.filter.FilteringOperatorPopup;
import com.torsanor.app.ui.charging.filter.NonScrollGridLayoutManager;
import com.torsanor.app.ui.charging.filter.OperationTypeFilterAdapter;
import com.torsanor.app.ui.charging.filter.SpeedFilterAdapter;
import com.torsanor.app.ui.charging.filter.TagFilterAdapter;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.OperatorMapLoader;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public class NavigationRouteSettingFragment extends FilterBaseActivity {

    @Bind(R.id.checkbox_hotel)
    SwitchButton mCheckboxHotel;

    @Bind(R.id.checkbox_tesla)
    SwitchButton mCheckboxTesla;

    @Bind(R.id.recyclerView_brand)
    RecyclerView mRecyclerViewBrand;

    @Bind(R.id.recyclerView_operator)
    RecyclerView mRecyclerViewOperator;

    @Bind(R.id.recyclerView_speed)
    RecyclerView mRecyclerViewSpeed;

    @Bind(R.id.recyclerView_tag)
    RecyclerView mRecyclerViewTag;

    @Bind(R.id.recyclerView_type)
    RecyclerView mRecyclerViewType;

    @Bind(R.id.confirm)
    TextView mConfirm;

    /**
     * Full brand list from VehicleMapLoader, replaced by resetBrands; each brand's checked flag is
     * read by fillFilterItem and isTeslaSelected.
     */
    protected List<VehicleBrand> brands = new ArrayList<>();

    /**
     * Brands parsed from the logged-in user's car list, each holding only a code bit; passed to
     * the brand popup next to brands.
     */
    protected List<VehicleBrand> myCarBrands = new ArrayList<>();

    /**
     * Appended once by loadOperators and shared with the operator grid and popup.
     */
    protected List<FilteringOperator> operators = new ArrayList<>();

    /**
     * Speed options whose type values are bits of one mask: fillFilterItem combines the checked
     * ones into the plug type, and restoreSpotTypes reads them back from it.
     */
    protected List<SpotTypeInfo> spotTypes = new ArrayList<>(3);

    protected List<SpotOperationTypeInfo> operationTypes = new ArrayList<>();

    protected List<SpotTag> tags = new ArrayList<>();

    /**
     * Set through setConfirmListener; while null, confirm goes back without filling or delivering
     * the filter item.
     */
    private FilterListener filterListener;


    /**
     * Copies the free-parking flag, brand code bits, operator keys, plug type, operation type and
     * tags into a UserSearchFilter wrapped in a SpotSearchFilter. The property type is not copied,
     * so applyFilterItem passes it on separately.
     */
    private FilterApi.SpotSearchFilter buildSearchFilter(FilterItem filterItem) {
        FilterApi.SpotSearchFilter filter = new FilterApi.SpotSearchFilter();

        UserSearchFilter userFilter = new UserSearchFilter();

        userFilter.setFree(filterItem.getParkFree());
        userFilter.setCodeBitList(filterItem.getCodeBitList());
        userFilter.setOperatorKeys(filterItem.getOperatorTypes());
        userFilter.setSpotType(filterItem.getPlugType());
        userFilter.setOperateType(filterItem.getOperaType());
        userFilter.setTags(filterItem.getTags());

        filter.setData(userFilter);

        return filter;
    }


    /**
     * The hotel switch is on only for property type 2, the value fillFilterItem writes when it is
     * on; null or 0 leave it off.
     */
    private void restoreHotelCheckbox(Integer propertyType) {
        mCheckboxHotel.setChecked(propertyType != null && 2 == propertyType);
    }


    /**
     * Checks each brand the saved vehicle brand list contains, as judged by VehicleBrand.equals,
     * and unchecks the rest. The brand adapter must already be attached, because it is taken from
     * getAdapter(), cast and told to refresh.
     */
    private void restoreBrands(UserSearchFilter userFilter) {
        List<VehicleBrand> vehicles = userFilter.getVehicleBrandList();

        int length = this.brands.size();

        for (int i = 0; i < length; i++) {
            VehicleBrand a = this.brands.get(i);
            a.setChecked(vehicles.contains(a));
        }

        FilteringLabelAdapterBrand adapter = (FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter();

        adapter.notifyFilterChanged();
    }


    /**
     * Same scheme as restoreBrands: membership in the saved operator list decides each flag, then
     * the operator grid refreshes.
     */
    private void restoreOperators(UserSearchFilter userFilter) {
        List<FilteringOperator> operators = userFilter.getOperatorList();

        int length = this.operators.size();

        for (int i = 0; i < length; i++) {
            FilteringOperator a = this.operators.get(i);
            a.setChecked(operators.contains(a));
        }

        FilteringLabelAdapterOperator adapter = (FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter();

        adapter.notifyFilterChanged();
    }


    /**
     * 恢复充电速度状态
     */
    private void restoreSpotTypes(UserSearchFilter userFilter) {
        // The spot type is a bit mask, and null counts as 0, which leaves every non-zero type
        // unchecked. An item is checked when all its bits are in the mask: mask 6 checks types 4
        // (4&6=4) and 2 (2&6=2) but not 1 (1&6=0).
        Integer spotType = userFilter.getSpotType();

        int selected = spotType == null ? 0 : spotType;

        for (SpotTypeInfo spotTypeInfo : spotTypes) {
            int type = spotTypeInfo.getType();
            spotTypeInfo.setChecked((type & selected) == type);
        }

        mRecyclerViewSpeed.getAdapter().notifyDataSetChanged();
    }


    /**
     * 恢复类型状态
     */
    private void restoreOperationTypes(UserSearchFilter userFilter) {
        // Same bit test as restoreSpotTypes, applied to the operate type mask.
        Integer operateType = userFilter.getOperateType();
        int operate = operateType == null ? 0 : operateType;
        for (SpotOperationTypeInfo spotOperationType : operationTypes) {
            int type = spotOperationType.getType();
            spotOperationType.setChecked((type & operate) == type);
        }
        mRecyclerViewType.getAdapter().notifyDataSetChanged();
    }


    /**
     * Turns the Tesla switch on only when the saved filter is exactly the Tesla combination. The
     * brand code bits, with commas removed, must equal the Tesla code bit, and the operator keys
     * must equal the Tesla key. The spot type mask must be exactly 4, so a mask of 6 (speeds 4 and
     * 2) leaves the switch off.
     */
    private void restoreTeslaCheckbox(UserSearchFilter userFilter) {
        Integer spotType = userFilter.getSpotType();

        VehicleBrand vehicleBrand = VehicleMapLoader.findTeslaBrand();

        String teslaBrandCodeBit = vehicleBrand == null ? "" : vehicleBrand.getCodeBit();

        String brands = userFilter.getCodeBitList();

        // Removing commas turns a saved ",12," into "12". Two codes such as "12,34" become "1234",
        // which cannot equal a lone "12".
        brands = brands == null ? "" : brands.replace(",", "").trim();

        ChargingOperatorDetail tesla = OperatorMapLoader.findTeslaOperator();

        String teslaKey = tesla != null ? tesla.getOperatorKey() : "";

        mCheckboxTesla.setChecked(teslaBrandCodeBit.equals(brands) &&
                teslaKey.equals(String.valueOf(userFilter.getOperatorKeys())) &&
                spotType != null && 4 == spotType);

    }


    /**
     * Tag flags follow membership in the saved tag list, then the tag grid redraws.
     */
    private void restoreTags(UserSearchFilter userFilter) {
        List<SpotTag> checked = userFilter.getTagList();
        int length = tags.size();
        for (int i = 0; i < length; i++) {
            SpotTag t = tags.get(i);
            t.setChecked(checked.contains(t));
        }

        mRecyclerViewTag.getAdapter().notifyDataSetChanged();
    }


    /**
     * Runs the same test as restoreTeslaCheckbox, but on the current flags rather than a saved
     * filter. It returns false when no Tesla brand or operator is known, or when the checked
     * brands without commas differ from the Tesla code bit. It also returns false when the joined
     * checked operators differ from the Tesla key, or when the combined speed mask is null or not
     * exactly 4.
     */
    private boolean isTeslaSelected() {
        String brands = CheckableListUtils.joinCheckedHashes(this.brands);

        brands = brands != null ? brands.trim().replace(",", "") : "";

        VehicleBrand teslaBrand = VehicleMapLoader.findTeslaBrand();

        if (teslaBrand == null || !teslaBrand.getCodeBit().equals(brands)) {
            return false;
        }

        ChargingOperatorDetail teslaOperator = OperatorMapLoader.findTeslaOperator();

        // The joined operator text is compared whole, so any extra checked operator changes it and
        // the test fails.
        if (teslaOperator == null || !teslaOperator.getOperatorKey()
                .equals(CheckableListUtils.joinCheckedHashes(operators))) {
            return false;
        }

        Integer speed = CheckableListUtils.combineCheckedHashes(spotTypes);

        return speed != null && 4 == speed;
    }


    /**
     * When logged out it returns early and leaves myCarBrands unchanged; a null list empties it.
     * Otherwise the list is trimmed, wrapped in commas and split, and empty pieces are skipped.
     * For example, " 12,34 " becomes ",12,34," and yields brands 12 and 34. Pieces are not trimmed
     * one by one, so "12, 34" yields the code " 34".
     */
    private void loadMyCarBrands() {
        if (!App.isLoggedIn())
            return;

        List<VehicleBrand> b = new ArrayList<>();

        String s = App.getAccountUser().getAccountInfo().getMyCarBrands();

        if (s != null) {
            s = "," + s.trim() + ",";

            String[] ids = s.split(",");

            if (ids.length != 0) {
                for (String i : ids) {
                    if (TextUtils.isEmpty(i))
                        continue;

                    VehicleBrand v = new VehicleBrand();

                    v.setCodeBit(i);

                    b.add(v);
                }
            }
        }

        this.myCarBrands.clear();

        this.myCarBrands.addAll(b);
    }


    /**
     * Appends without clearing, so it must run only once per instance, which onCreate does. A null
     * list from OperatorMapLoader gives an empty grid. All flags start cleared; applyFilterItem
     * sets them later.
     */
    private void loadOperators() {
        List<ChargingOperatorDetail> operatorList = OperatorMapLoader.getOperators();

        if (operatorList == null)
            operatorList = new ArrayList<>();

        this.operators.addAll(FilteringOperator.toCheckable(operatorList));

        for (FilteringOperator o : this.operators)
            o.setChecked(false);
    }


    /**
     * Rebuilds spotTypes from the spot config. When the config has no speeds, it falls back to
     * three built-in speeds with bits 4, 2 and 1.
     */
    private void loadSpotTypes() {
        this.spotTypes.clear();

        List<SpotTypeInfo> temp = SpotUtils.getConfig().getSpotTypes();

        if (temp != null && temp.size() > 0) {
            for (SpotTypeInfo type : temp) {
                // A type of 0 passes the bit test in restoreSpotTypes for every mask ((0 & m) ==
                // 0), so such entries are left out.
                if (type.getType() == 0) {
                    continue;
                }

                this.spotTypes.add(type);
            }
        } else {
            // Bit 4 is the speed the Tesla switch selects and isTeslaSelected requires.
            temp = new ArrayList<>(3);

            SpotTypeInfo typeInfo = new SpotTypeInfo();
            typeInfo.setType(4);
            typeInfo.setName("超速");
            temp.add(typeInfo);

            typeInfo = new SpotTypeInfo();
            typeInfo.setType(2);
            typeInfo.setName("快速");
            temp.add(typeInfo);

            typeInfo = new SpotTypeInfo();
            typeInfo.setType(1);
            typeInfo.setName("慢速");
            temp.add(typeInfo);

            this.spotTypes.addAll(temp);
        }
    }


    private void loadSpotTags() {
        this.tags.clear();

        this.tags.addAll(SpotUtils.getConfig().getSpotFilterTags());
    }


    /**
     * Works like loadOperators: it appends once from the config, treats null as empty and clears
     * every flag.
     */
    private void loadOperationTypes() {
        List<SpotOperationTypeInfo> operationTypeList = SpotUtils.getConfig().getSpotOperationTypes();

        if (operationTypeList == null)
            operationTypeList = new ArrayList<>();

        this.operationTypes.addAll(operationTypeList);

        for (SpotOperationTypeInfo o : this.operationTypes)
            o.setChecked(false);
    }

    /**
     * Reads the item stored in the arguments under FilterItem's simple class name, so whoever
     * opens this page must store it under that key.
     */
    @Override
    protected FilterItem createFilterItem() {
        return (FilterItem) getArguments().getSerializable(FilterItem.class.getSimpleName());
    }

    /**
     * Choosing a brand needs a login; logged-out users are sent to login or registration. The
     * popup gets the same brands and myCarBrands lists. When it is dismissed, the brand grid
     * refreshes to show any flags the popup changed.
     */
    @Override
    protected void openBrandPopup() {
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(NavigationRouteSettingFragment.this);
        } else {
            new BrandFilterPopup(this, brands, myCarBrands, new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog) {
                    ((FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter()).notifyFilterChanged();
                }
            });
        }
    }

    /**
     * Works on the shared operators list and refreshes the operator grid when dismissed; unlike
     * brands, no login is needed.
     */
    @Override
    protected void openOperatorPopup() {
        new FilteringOperatorPopup(this, operators, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                ((FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter()).notifyFilterChanged();
            }
        });
    }

    /**
     * Only replaces the list; checked flags are set afterwards by restoreBrands through
     * applyFilterItem.
     */
    protected void resetBrands() {
        this.brands.clear();
        this.brands.addAll(VehicleMapLoader.getBrands());
    }


    /**
     * Writes the current flags back into the page's FilterItem. The hotel switch becomes property
     * type 2 or 0, and brand codes, operation types and tags always come from their lists.
     */
    protected void fillFilterItem() {
        FilterItem filter = getFilterItem();

        filter.setPropertyType(mCheckboxHotel.isChecked() ? 2 : 0);

        // With the Tesla switch on, the operator and plug type are forced to the Tesla key and
        // speed 4 instead of being read from the lists.
        if (mCheckboxTesla.isChecked()) {
            ChargingOperatorDetail tesla = OperatorMapLoader.findTeslaOperator();

            filter.setOperatorTypes(tesla.getOperatorKey());
            filter.setPlugType(4);
        } else {
            filter.setOperatorTypes(CheckableListUtils.joinCheckedHashes(operators));
            filter.setPlugType(CheckableListUtils.combineCheckedHashes(spotTypes));
        }

        filter.setCodeBitList(CheckableListUtils.joinCheckedHashes(this.brands));

        filter.setOperaType(CheckableListUtils.combineCheckedHashes(this.operationTypes));

        filter.setTags(CheckableListUtils.joinCheckedHashes(this.tags));

    }


    @Override
    protected String getPageName() {
        return "偏好设置";
    }

    /**
     * Confirm fills and delivers the filter only when a listener is set, then always goes back.
     */
    @OnClick({R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (filterListener != null) {
                    fillFilterItem();
                    filterListener.onFilter(getFilterItem());
                }
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Loads the lists before any view exists, so the adapters built in onViewCreated start with
     * populated lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadOperators();
        loadSpotTypes();
        loadOperationTypes();
        loadSpotTags();
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The toolbar arrow leaves the same way as system back, without filling or delivering the
        // filter.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mCheckboxHotel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Switching Tesla on checks only the Tesla brand and operator, when they are found, and
        // only speed 4. Switching it off just re-enables every speed and keeps the current picks.
        // Either way, the brand, operator and speed grids reload.
        mCheckboxTesla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked) {
                if (checked) {
                    VehicleBrand tesla = VehicleMapLoader.findTeslaBrand();

                    if (tesla != null) {
                        String teslaBrand = tesla.getCodeBit();

                        for (VehicleBrand brand : brands) {
                            brand.setChecked(teslaBrand.equals(brand.getCodeBit()));
                        }
                    }

                    ChargingOperatorDetail teslaOperator = OperatorMapLoader.findTeslaOperator();

                    if (teslaOperator != null) {
                        String teslaKey = teslaOperator.getOperatorKey();

                        for (FilteringOperator operator : operators) {
                            operator.setChecked(operator.getOperatorKey().equals(teslaKey));
                        }
                    }

                    // Every speed stays enabled; only the checked flag differs, with type 4 alone
                    // checked.
                    for (SpotTypeInfo spotTypeInfo : spotTypes) {
                        if (4 == spotTypeInfo.getType()) {
                            spotTypeInfo.setChecked(true);
                            spotTypeInfo.setEnabled(true);
                        } else {
                            spotTypeInfo.setChecked(false);
                            spotTypeInfo.setEnabled(true);
                        }
                    }
                } else {
                    for (SpotTypeInfo spotTypeInfo : spotTypes) {
                        spotTypeInfo.setEnabled(true);
                    }
                }

                FilteringLabelAdapterBrand brandAdapter = (FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter();
                brandAdapter.reload(false);

                FilteringLabelAdapterOperator operatorAdapter = (FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter();
                operatorAdapter.reload(false);

                SpeedFilterAdapter speedFilterAdapter = (SpeedFilterAdapter) mRecyclerViewSpeed.getAdapter();
                speedFilterAdapter.refreshData(false);
            }
        });
        // Each grid has three columns; the span sizer attached to its adapter lets the first item
        // fill a whole row in span mode.
        NonScrollGridLayoutManager brandLayoutManager = new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewBrand.setLayoutManager(brandLayoutManager);

        // Any change in the brand grid re-runs isTeslaSelected and sets the switch to match.
        // Breaking the combination by hand therefore turns the switch off without clearing the
        // other picks.
        FilteringLabelAdapterBrand brandAdapter = new FilteringLabelAdapterBrand(this, brands) {
            @Override
            protected void onSelectionChanged() {
                mCheckboxTesla.setChecked(isTeslaSelected());
            }
        };
        mRecyclerViewBrand.setAdapter(brandAdapter);
        brandAdapter.setChangeListener(new BrandSpanSizer(this, brandLayoutManager));
        brandAdapter.notifyFilterChanged();

        NonScrollGridLayoutManager operatorLayoutManager = new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewOperator.setLayoutManager(operatorLayoutManager);
        // Operator changes keep the Tesla switch in step the same way.
        FilteringLabelAdapterOperator operatorAdapter = new FilteringLabelAdapterOperator(this, operators) {
            @Override
            protected void onSelectionChanged() {
                mCheckboxTesla.setChecked(isTeslaSelected());
            }
        };
        mRecyclerViewOperator.setAdapter(operatorAdapter);
        operatorAdapter.setChangeListener(new OperatorSpanSizer(this, operatorLayoutManager));
        operatorAdapter.notifyFilterChanged();

        // A single instance is shared by the speed, type and tag grids, with a 12 dp gap.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            private final int spacing = KeyboardUtils.dpToPx(getActivity(), 12f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getChildAdapterPosition gives -1 (NO_POSITION) for a view without a position. In
                // Java (-1-1)%3 is -2, so such a view falls to the default branch.
                int position = parent.getChildAdapterPosition(view);
                // The first item gets no offset
                if (position == 0) {
                    return;
                }
                // Positions after 0 are grouped in threes, counting from 1. Positions 1 and 4 get
                // the full gap on the left, 2 and 5 half a gap on each side, and 3 and 6 the full
                // gap on the right. These groups match the rows when item 0 fills the first row
                // alone.
                switch ((position - 1) % 3) {// 每三个一组
                    case 0:
                        outRect.left = spacing;
                        break;
                    case 1:
                        outRect.left = spacing / 2;
                        outRect.right = spacing / 2;
                        break;
                    default:
                        outRect.right = spacing;
                        break;
                }
            }
        };

        NonScrollGridLayoutManager speedLayoutManager = new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewSpeed.setLayoutManager(speedLayoutManager);

        // Speed changes also re-check the Tesla combination, since speed 4 is part of it.
        SpeedFilterAdapter speedFilterAdapter = new SpeedFilterAdapter(getActivity(), spotTypes) {
            @Override
            protected void onFilterChanged() {
                mCheckboxTesla.setChecked(isTeslaSelected());
            }
        };
        speedFilterAdapter.setListener(new SpotTypeSpanSizer(this, speedLayoutManager));
        mRecyclerViewSpeed.setAdapter(speedFilterAdapter);
        mRecyclerViewSpeed.addItemDecoration(itemDecoration);
        speedFilterAdapter.commitSelection();

        NonScrollGridLayoutManager typeLayoutManager = new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewType.setLayoutManager(typeLayoutManager);
        OperationTypeFilterAdapter operationTypeFilterAdapter = new OperationTypeFilterAdapter(getActivity(), operationTypes) {
            @Override
            protected void onFilterChanged() {
                Integer combined = CheckableListUtils.combineCheckedHashes(operationTypes);

                if (combined != null) {
                    int operateType = combined;
                }
            }
        };
        operationTypeFilterAdapter.setListener(new OperationTypeSpanSizer(this, typeLayoutManager));
        mRecyclerViewType.setAdapter(operationTypeFilterAdapter);
        mRecyclerViewType.addItemDecoration(itemDecoration);
        operationTypeFilterAdapter.commitSelection();

        NonScrollGridLayoutManager tagLayoutManager = new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewTag.setLayoutManager(tagLayoutManager);
        FilteringLabelBaseAdapterFixed<SpotTag> tagAdapter = new TagFilterAdapter(getActivity(), tags);
        tagAdapter.setListener(new TagSpanSizer(this, tagLayoutManager));
        mRecyclerViewTag.setAdapter(tagAdapter);
        mRecyclerViewTag.addItemDecoration(itemDecoration);
        tagAdapter.commitSelection();

        // Runs last because the restore methods cast and notify each grid's adapter, so every
        // adapter must already be attached and the brand list filled.
        resetBrands();
        loadMyCarBrands();
        applyFilterItem(getFilterItem());
    }


    /**
     * Without this call, confirm only goes back.
     */
    public void setConfirmListener(FilterListener confirmListener) {
        this.filterListener = confirmListener;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_navigation_route_setting, container, false);
    }

    /**
     * Converts the item into a UserSearchFilter and restores every list and both switches from it.
     * The property type travels separately because buildSearchFilter does not copy it.
     */
    protected void applyFilterItem(FilterItem filterItem) {
        FilterApi.SpotSearchFilter filter = buildSearchFilter(filterItem);
        Integer propertyType = filterItem.getPropertyType();
        applyUserFilter(filter.getData(), propertyType);
    }

    /**
     * Each restore sets its flags from the filter alone and refreshes its own grid; the two
     * switches are set last.
     */
    protected void applyUserFilter(UserSearchFilter filter, Integer propertyType) {
        restoreBrands(filter);
        restoreOperators(filter);
        restoreSpotTypes(filter);
        restoreOperationTypes(filter);
        restoreTags(filter);
        restoreHotelCheckbox(propertyType);
        restoreTeslaCheckbox(filter);
    }

    /**
     * Receives the filled FilterItem when confirm is pressed.
     */
    interface FilterListener {
        void onFilter(FilterItem item);
    }
}
