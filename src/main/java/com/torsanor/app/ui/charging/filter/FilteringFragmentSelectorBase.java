/*
 * Holds the check state for the charging-spot filter screen and keeps it in step with five
 * three-column label grids and a parking-free switch. onCreate fills the brand, operator, speed,
 * operation-type and tag lists from loaders and config, and onViewCreated then hands those same
 * lists to the grid adapters and span listeners. fillFilterItem turns the checked items into a
 * FilterItem. searchSpots posts that FilterItem and caches the filter the server returns on the
 * account user. applyFilter and applyFilterItem write a saved filter back into the items' check
 * flags and refresh each grid.
 */
package com.torsanor.app.ui.charging.filter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.SpotOperationTypeInfo;
import com.torsanor.app.bean.SpotTag;
import com.torsanor.app.bean.SpotTypeInfo;
import com.torsanor.app.bean.UserSearchFilter;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.OperatorMapLoader;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class FilteringFragmentSelectorBase extends FilterBaseActivity {
    /**
     * Shared with the brand adapter and BrandFilterPopup; the check flags on these items are what
     * fillFilterItem reads and checkBrands writes.
     */
    protected List<VehicleBrand> brandList = new ArrayList<>();
    /**
     * The signed-in user's own car brands, rebuilt by loadMyCarBrands and passed to the brand
     * popup next to brandList.
     */
    protected List<VehicleBrand> myBrandList = new ArrayList<>();
    protected List<FilteringOperator> operatorList = new ArrayList<>();
    /**
     * Capacity 3 matches the three fallback entries that loadSpeedTypes adds when the config has
     * none.
     */
    protected List<SpotTypeInfo> speedTypeList = new ArrayList<>(3);
    protected List<SpotOperationTypeInfo> operaTypeList = new ArrayList<>();
    protected List<SpotTag> tagList = new ArrayList<>();

    @Bind(R.id.checkbox_parking_free)
    SwitchButton mCheckboxParkingFree;
    @Bind(R.id.recyclerView_brand)
    RecyclerView mRecyclerViewBrand;
    @Bind(R.id.recyclerView_operator)
    RecyclerView mRecyclerViewOperator;

    @Bind(R.id.recyclerView_speed)
    RecyclerView mRecyclerViewSpeed;
    @Bind(R.id.recyclerView_type)
    RecyclerView mRecyclerViewType;
    @Bind(R.id.recyclerView_tag)
    RecyclerView mRecyclerViewTag;

    /**
     * Created on first use by showDialog or dismissDialog and then reused for every later request.
     */
    private DialogPlus dialog = null;

    /**
     * Copies each FilterItem field unchanged, nulls included, into a UserSearchFilter wrapped in a
     * SpotSearchFilter. This lets a UI-side FilterItem pass through applyFilter, which takes the
     * server's filter shape.
     */
    private FilterApi.SpotSearchFilter buildSearchFilter(FilterItem filterItem) {
        FilterApi.SpotSearchFilter searchFilter = new FilterApi.SpotSearchFilter();
        UserSearchFilter filter = new UserSearchFilter();
        filter.setFree(filterItem.getParkFree());
        filter.setCodeBitList(filterItem.getCodeBitList());
        filter.setOperatorKeys(filterItem.getOperatorTypes());
        filter.setSpotType(filterItem.getPlugType());
        filter.setOperateType(filterItem.getOperaType());
        filter.setTags(filterItem.getTags());
        searchFilter.setData(filter);
        return searchFilter;
    }

    /**
     * 选择充电运营商
     *
     * @param filter user search filter
     */
    private void checkOperators(UserSearchFilter filter) {
        // An operator ends up checked exactly when the saved list contains it, as judged by
        // contains and so by equals. Operators missing from the saved list are unchecked, not left
        // as they were.
        List<FilteringOperator> checkOperatorList = filter.getOperatorList();

        FilteringOperator tmpOperator;
        for (int i = 0, size = operatorList.size(); i < size; i++) {
            tmpOperator = operatorList.get(i);
            tmpOperator.setChecked(checkOperatorList.contains(tmpOperator));
        }

        ((FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter()).notifyFilterChanged();
    }

    private void checkParkingFree(UserSearchFilter filter) {
        // Only a stored value of 1 turns the switch on; null, 0 or any other number leaves it off.
        mCheckboxParkingFree.setChecked(filter.getFree() != null && 1 == filter.getFree());
    }

    private void checkSpeeds(UserSearchFilter filter) {
        // The stored spot type is a bit mask, and an entry is checked when all of its bits are
        // set. For a stored 6, types 4 and 2 are checked and type 1 is not. Null counts as 0,
        // which checks nothing because loadSpeedTypes drops type 0.
        int filterType = filter.getSpotType() == null ? 0 : filter.getSpotType();
        for (SpotTypeInfo info : speedTypeList) {
            info.setChecked((info.getType() & filterType) == info.getType());
        }
        mRecyclerViewSpeed.getAdapter().notifyDataSetChanged();
    }
    private void checkTags(UserSearchFilter filter) {
        // Same rule as for operators: a tag is checked only if the saved tag list contains it.
        List<SpotTag> filterTagList = filter.getTagList();

        SpotTag spotTag;
        for (int i = 0, size = tagList.size(); i < size; i++) {
            spotTag = tagList.get(i);
            spotTag.setChecked(filterTagList.contains(spotTag));
        }

        mRecyclerViewTag.getAdapter().notifyDataSetChanged();
    }
    private void checkTypes(UserSearchFilter filter) {
        // Unlike speeds, operation types are matched by equality. A stored 2 checks only entries
        // of type 2, and null, read as 0, checks only entries whose type is 0.
        int filterType = filter.getOperateType() == null ? 0 : filter.getOperateType();
        for (SpotOperationTypeInfo info : operaTypeList) {
            info.setChecked(filterType == info.getType());
        }
        mRecyclerViewType.getAdapter().notifyDataSetChanged();
    }

    private void showDialog() {
        // Creating the dialog once lets later searches show the same one again; the isShowing test
        // stops a second push onto DialogStack while it is already up.
        if (dialog == null) {
            dialog = BaseDialog.create(getActivity()).getDialog();
        }
        if (!dialog.isShowing()) {
            DialogStack.show(dialog);
        }
    }

    private void dismissDialog() {
        // This also creates the dialog if none exists, so dialog is non-null after either method.
        // Dismissing only while it shows makes the repeated calls from the error and completion
        // handlers harmless.
        if (dialog == null) {
            dialog = BaseDialog.create(getActivity()).getDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 选择车品牌
     */
    @Override
    protected void openBrandPopup() {
        // Brand selection needs an account: a guest is sent to login or registration and no popup
        // opens.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }
        // On dismiss, the brand grid is told to re-read brandList, so check flags changed while
        // the popup was open show up in the labels.
        new BrandFilterPopup(this, brandList, myBrandList, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus popup) {
                ((FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter()).notifyFilterChanged();
            }
        });
    }

    /**
     * 选择运营商
     */
    @Override
    protected void openOperatorPopup() {
        // Unlike the brand popup, this popup opens without a login check and receives only
        // operatorList.
        new FilteringOperatorPopup(this, operatorList, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus popup) {
                ((FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter()).notifyFilterChanged();
            }
        });
    }

    /**
     * 数据：车品牌列表
     */
    protected void loadBrands() {
        // Clearing first makes a repeated call replace the brands instead of appending a second
        // copy.
        brandList.clear();
        brandList.addAll(VehicleMapLoader.getBrands());
    }

    /**
     * 重置
     */
    protected void resetFilter() {
        // Defaults are written into the FilterItem first, then pushed to the switch and every grid
        // through applyFilterItem.
        getFilterItem().setDefault();
        applyFilterItem(getFilterItem());
    }

    /**
     * 数据：充电运营商列表
     */
    private void loadOperators() {
        List<ChargingOperatorDetail> operators = OperatorMapLoader.getOperators();

        // A null from the loader becomes an empty list, so nothing is added; every operator that
        // is loaded starts unchecked.
        if (operators == null) {
            operators = new ArrayList<>();
        }

        operatorList.addAll(FilteringOperator.toCheckable(operators));
        for (FilteringOperator operator : operatorList) {
            operator.setChecked(false);
        }
    }

    /**
     * 数据：电站速度选项列表
     */
    private void loadSpeedTypes() {
        speedTypeList.clear();
        List<SpotTypeInfo> types = SpotUtils.getConfig().getSpotTypes();
        // Config types are used when the list has at least one entry; otherwise the three fallback
        // entries below are added.
        if (types != null && types.size()>0) {
            for (SpotTypeInfo info : types) {
                // Type 0 would pass the mask test in checkSpeeds for any stored value and so
                // always show as checked, which is why it is skipped.
                if (info.getType() == 0) {
                    continue;
                }
                speedTypeList.add(info);
            }
        } else {
            // The fallback types 4, 2 and 1 are distinct single bits, so checkSpeeds can test each
            // one against a stored mask on its own: a stored 5 checks types 4 and 1.
            SpotTypeInfo st = new SpotTypeInfo();
            st.setType(4);
            st.setShortName("超速");
            speedTypeList.add(st);
            st = new SpotTypeInfo();
            st.setType(2);
            st.setShortName("快速");
            speedTypeList.add(st);
            st = new SpotTypeInfo();
            st.setType(1);
            st.setShortName("慢速");
            speedTypeList.add(st);
        }
    }

    /**
     * 数据：标签选项列表
     */
    private void loadTags() {
        tagList.clear();
        tagList.addAll(SpotUtils.getConfig().getSpotFilterTags());
    }

    /**
     * 数据：业务类型
     */
    private void loadOperationTypes () {

        List<SpotOperationTypeInfo> types = SpotUtils.getConfig().getSpotOperationTypes();

        // A missing config list is treated as empty, and every loaded type starts unchecked until
        // applyFilter sets it.
        if (types == null) {
             types = new ArrayList<>();
        }
        operaTypeList.addAll(types);
        for (SpotOperationTypeInfo info : operaTypeList) {
            info.setChecked(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are filled here, before onViewCreated hands them to the grid adapters.
        super.onCreate(savedInstanceState);
        // 品牌数据
        loadBrands();
        // 运营商数据
        loadOperators();
        //速度选项数据
        loadSpeedTypes();
        //业务选项数据
        loadOperationTypes();
        //标签数据
        loadTags();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each grid uses three columns; the span lookups read this count back through getSpanCount
        // when they make the first item full width.
        NonScrollGridLayoutManager brandLayoutManager =
                new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewBrand.setLayoutManager(brandLayoutManager);
        FilteringLabelAdapterBrand brandAdapter = new FilteringLabelAdapterBrand(this, brandList) {
            @Override
            protected void onSelectionChanged() {
                // do noting
            }
        };
        mRecyclerViewBrand.setAdapter(brandAdapter);
        // The listener replaces the manager's span lookup whenever the adapter reports a check-all
        // change, so the first label can cover all three columns.
        brandAdapter.setChangeListener(new BrandSpanListener(this, brandLayoutManager));
        brandAdapter.notifyFilterChanged();

        NonScrollGridLayoutManager operatorLayoutManager =
                new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewOperator.setLayoutManager(operatorLayoutManager);
        FilteringLabelAdapterOperator operatorAdapter = new FilteringLabelAdapterOperator(this, operatorList) {
            @Override
            protected void onSelectionChanged() {
                // do noting
            }
        };
        mRecyclerViewOperator.setAdapter(operatorAdapter);
        operatorAdapter.setChangeListener(new OperatorSpanListener(this, operatorLayoutManager));
        operatorAdapter.notifyFilterChanged();

        // the first item spans the row; the rest sit three to a row with spacing between them
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            // Converted from 12dp to pixels once, when the decoration is built. The one decoration
            // is shared by the speed, type and tag grids; the brand and operator grids get none.
            private final int spacing = KeyboardUtils.dpToPx(getActivity(), 12.0F);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    return;
                }
                // Items after the first cycle through three columns. Positions 1, 4, 7 get the
                // full left offset, positions 2, 5, 8 get half on each side, and positions 3, 6, 9
                // get the full right offset. Each item therefore loses 12dp in total, which keeps
                // the columns equal in width, with 12dp at the outer edges and 6dp between
                // columns.
                switch ((position-1) % 3) {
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


        NonScrollGridLayoutManager speedLayoutManager =
                new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewSpeed.setLayoutManager(speedLayoutManager);

        // The adapter's onFilterChanged hook is left empty; the speed choice is read from
        // speedTypeList later, by fillFilterItem.
        SpeedFilterAdapter speedAdapter = new SpeedFilterAdapter(getActivity(), speedTypeList) {
            @Override
            protected void onFilterChanged() {
            }
        };
        speedAdapter.setListener(new SpeedSpanListener(this, speedLayoutManager));
        mRecyclerViewSpeed.setAdapter(speedAdapter);
        mRecyclerViewSpeed.addItemDecoration(decoration);
        speedAdapter.commitSelection();

        NonScrollGridLayoutManager typeLayoutManager =
                new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewType.setLayoutManager(typeLayoutManager);

        OperationTypeFilterAdapter operaTypeAdapter = new OperationTypeFilterAdapter(getActivity(), operaTypeList) {
            @Override
            protected void onFilterChanged() {
            }
        };
        operaTypeAdapter.setListener(new TypeSpanListener(this, typeLayoutManager));
        mRecyclerViewType.setAdapter(operaTypeAdapter);
        mRecyclerViewType.addItemDecoration(decoration);
        operaTypeAdapter.commitSelection();

        NonScrollGridLayoutManager tagLayoutManager =
                new NonScrollGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerViewTag.setLayoutManager(tagLayoutManager);
        FilteringLabelBaseAdapterFixed<SpotTag> tagAdapter = new TagFilterAdapter(getActivity(), tagList);
        tagAdapter.setListener(new TagSpanListener(this, tagLayoutManager));
        mRecyclerViewTag.setAdapter(tagAdapter);
        mRecyclerViewTag.addItemDecoration(decoration);
        tagAdapter.commitSelection();

        loadMyCarBrands();
    }

    /**
     * 组装filter item
     */
    protected void fillFilterItem() {
        FilterItem filter = getFilterItem();
        // Parking-free is stored as 1 or null, never 0; searchSpots turns null into 0 for the
        // request.
        filter.setParkFree(mCheckboxParkingFree.isChecked() ? 1 : null);
        // Brand, operator and tag choices become strings, and the speed and operation-type choices
        // become single integers, all built from the items' check flags.
        filter.setCodeBitList(CheckableListUtils.joinCheckedHashes(brandList));
        filter.setOperatorTypes(CheckableListUtils.joinCheckedHashes(operatorList));
        filter.setPlugType(CheckableListUtils.combineCheckedHashes(speedTypeList));
        filter.setOperaType(CheckableListUtils.combineCheckedHashes(operaTypeList));
        filter.setTags(CheckableListUtils.joinCheckedHashes(tagList));
    }

    /**
     * 发送查询请求
     *
     * @param filterItem filter item of UI
     * @param callback   api callback
     */
    protected void searchSpots(FilterItem filterItem, Action1<FilterApi.SpotSearchFilter> callback) {
        Integer isParkingFree = filterItem.getParkFree();
        String brandList = filterItem.getCodeBitList();
        String operatorList = filterItem.getOperatorTypes();
        Integer speedTypeList = filterItem.getPlugType();
        Integer opTypeList = filterItem.getOperaType();
        String tagList = filterItem.getTags();

        // The dialog opens before the request is made and is closed by the error or completion
        // handler below.
        showDialog();
        // Null values in the FilterItem are sent as 0 for numbers and as an empty string for
        // lists, so an unset filter posts defaults instead of nulls.
        addCallback(ApiFactory.createFilterApi().submitSpotSearchFilter(
                isParkingFree == null ? 0 : isParkingFree,
                brandList == null ? "" : brandList,
                operatorList == null ? "" : operatorList,
                speedTypeList == null ? 0 : speedTypeList,
                opTypeList == null ? 0 : opTypeList,
                tagList == null ? "" : tagList)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<FilterApi.SpotSearchFilter>() {
                    @Override
                    public void call(FilterApi.SpotSearchFilter spotSearchFilter) {
                        // This step runs before observeOn, on the io scheduler. Only a successful
                        // response overwrites the account's saved filter, but the callback still
                        // receives responses that failed.
                        if (spotSearchFilter.isSuccess()) {
                            AccountUser user = App.getAccountUser();
                            user.getAccountInfo().setPlugSearchFilter(spotSearchFilter.getData());
                            App.setAccountUser(user);
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(callback, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error closes the dialog and shows the generic network toast;
                        // the callback is not called.
                        dismissDialog();
                        ToastUtils.showNetworkError();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        dismissDialog();
                    }
                }));
    }

    private void checkBrands(UserSearchFilter filter) {
        // Same rule as for operators: a brand is checked exactly when the saved brand list
        // contains it, and every other brand is unchecked.
        List<VehicleBrand> checkBrandList = filter.getVehicleBrandList();

        VehicleBrand vehicleBrand;
        for (int i = 0, size = brandList.size(); i < size; i++) {
            vehicleBrand = brandList.get(i);
            vehicleBrand.setChecked(checkBrandList.contains(vehicleBrand));
        }

        ((FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter()).notifyFilterChanged();
    }

    private void loadMyCarBrands(){
        // A guest returns here, leaving myBrandList as it was.
        if (!App.isLoggedIn()) {
            return;
        }
        List <VehicleBrand> carbrands = new ArrayList<VehicleBrand>();
        String cbrands = App.getAccountUser().getAccountInfo().getMyCarBrands();
        if (cbrands != null) {
            // Wrapping the string in commas turns leading, trailing and doubled commas into empty
            // pieces, which are skipped. For example, " a,b " is trimmed and wrapped to ",a,b,",
            // which splits into "", "a" and "b", giving brands a and b.
            String[] cbitarray = ("," + cbrands.trim() + ",").split(",");
            if (cbitarray.length != 0) {
                for (String cb : cbitarray) {
                    if (TextUtils.isEmpty(cb)) {
                        continue;
                    }
                    // Each brand built here carries only its code bit.
                    VehicleBrand brand = new VehicleBrand();
                    brand.setCodeBit(cb);
                    carbrands.add(brand);
                }
            }
        }
        // The list is replaced only after parsing finishes, so a null brand string leaves it
        // empty.
        myBrandList.clear();
        myBrandList.addAll(carbrands);
    }

    protected void loadUserFilter(Action1<UserSearchFilter> callback) {
        // Observable.just reads the saved filter at once, on the calling thread; only delivery to
        // the callback moves, to the handler. dismissDialog is harmless here even though this
        // method opens no dialog, because it acts only while the dialog is showing.
        addCallback(Observable
                .just(App.getAccountUser().getAccountInfo().getPlugSearchFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(callback, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        dismissDialog();
                    }
                }));
    }

    protected void applyFilterItem(FilterItem filterItem) {
        // Passing through buildSearchFilter lets UI values and server values share the single
        // apply path in applyFilter.
        UserSearchFilter filter = buildSearchFilter(filterItem).getData();
        applyFilter(filter);
    }

    /**
     * 设置筛选过滤条件
     *
     * @param filter user search filter
     */
    protected void applyFilter(UserSearchFilter filter) {
        // 设置停车免费
        checkParkingFree(filter);
        // 设置车品牌
        checkBrands(filter);
        // 设置运营商
        checkOperators(filter);
        //设置速度选项
        checkSpeeds(filter);
        //设置业务
        checkTypes(filter);
        // 设置标签
        checkTags(filter);
    }
}
