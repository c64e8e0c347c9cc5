/*
 * Lets the user search device models by maker or model keyword and hands the chosen device back to
 * the calling activity as a serializable "deviceFactory" result. On create it loads up to three
 * recently used devices from shared preferences into a recycler list. A search hides that list,
 * calls the service API off the main thread and, on the fragment's handler, groups the results by
 * maker into groupFactories and childFactories. Those lists back an expandable list with a pinned
 * maker header, and the adapter, header updater and click handlers all index them in step. Picking
 * a device, or getting one back from the add-device screen, finishes the activity with RESULT_OK.
 */
package com.torsanor.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.DeviceFactory;
import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.ui.other.PhotoFragment;
import com.torsanor.app.ui.service.ServiceApi;
import com.torsanor.app.ui.service.share.RecyclerItemClickListener;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.view.PinnedHeaderExpandableListView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own pinned-header listener so the expandable list can ask it to build and refill the
 * floating group header.
 */
public class PlugCollectDeviceTypeSearchFragment extends BaseFragment implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Adapter for the recent-device recycler list, built over recentFactories.
     */
    private PlugCollectDeviceTypeSearchAdapter searchAdapter;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.list)
    PinnedHeaderExpandableListView mListView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.empty_layout)
    View mEmptyLayout;
    @Bind(R.id.add_new_device)
    TextView mAddNewDevice;
    @Bind(R.id.addNewDevice)
    TextView addNewDevice;
    @Bind(R.id.search_header)
    View mHeaderView;
    @Bind(R.id.addDeviceLayout)
    View addDeviceLayout;
    @Bind(R.id.nearly_layout)
    View nearlyAddView;
    /**
     * Read from the fragment arguments in onCreate, then sent with every search and passed as
     * "factory" to the add-device screen.
     */
    private String developCompany;
    /**
     * One summary entry per maker, holding only the maker name and its device count, stored as a
     * string in total; group i's devices are at childFactories index i.
     */
    private ArrayList<DeviceFactory> groupFactories = new ArrayList<DeviceFactory>();
    /**
     * Devices per maker, kept parallel to groupFactories by index.
     */
    private ArrayList<List<DeviceFactory>> childFactories = new ArrayList<List<DeviceFactory>>();
    /**
     * Recently chosen devices read from preferences; emptied once a search returns results.
     */
    private List<DeviceFactory> recentFactories = new ArrayList<DeviceFactory>();
    private SharedPreferences devicePrefs;
    /**
     * Created on first show and reused for later searches.
     */
    private DialogPlus loadingDialog;
    private FactoryExpandableAdapter expandableAdapter;

    /**
     * Inflates the same layout as a group row so the pinned header looks like one;
     * updatePinnedHeader fills in its text. Layout params are set here because the view is
     * inflated with no parent.
     */
    @Override
    public View getPinnedHeader() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_factory_type, null);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden, so the success and error
     * paths can both call it without checks.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * The first call builds and shows a BaseDialog and keeps its DialogPlus; later calls reshow
     * that same dialog only while it is hidden, so repeated searches don't stack dialogs.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            BaseDialog dialog = BaseDialog.create(getActivity());
            dialog.show();
            loadingDialog = dialog.getDialog();
        } else if (!loadingDialog.isShowing()) {
            DialogStack.show(loadingDialog);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any touch on the list hides the soft keyboard; returning false leaves the list free to
        // handle the scroll or click itself.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard((Context) getActivity(), v);
                return false;
            }
        });
        expandableAdapter = new FactoryExpandableAdapter(getActivity());
        mListView.setAdapter(expandableAdapter);
        // Expands whatever groups exist at setup. Before any search there are none, so the search
        // callback repeats this loop once data is loaded.
        int length = mListView.getCount();
        for (int i = 0; i < length; i++) {
            mListView.expandGroup(i);
        }
        mListView.setOnHeaderUpdateListener(this);
        // Consuming every group click stops maker rows from collapsing, so the groups stay
        // expanded.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // The positions index straight into childFactories, so this lookup depends on that
                // list matching what the adapter shows.
                DeviceFactory factory = childFactories.get(groupPosition).get(childPosition);
                // group summary entries carry a total; only real devices are returned
                if (factory != null && factory.getTotal() == null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceFactory", factory);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                return false;
            }
        });
        // The result list stays hidden until a search returns data.
        mListView.setVisibility(View.GONE);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        searchAdapter = new PlugCollectDeviceTypeSearchAdapter(getActivity(), recentFactories);
        recyclerView.setAdapter(searchAdapter);
        // Follows the same rule as the child-click handler: entries with a total set are skipped,
        // and a plain device is returned as the activity result before the screen closes.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                DeviceFactory factory = (DeviceFactory) searchAdapter.getItem(viewHolder.getAdapterPosition());
                if (factory != null && factory.getTotal() == null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceFactory", factory);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        // The search box lives in the header view. Its clear button is bound to the delete view
        // beside it.
        final EditText editQuery = (EditText) mHeaderView.findViewById(R.id.edit_query);
        editQuery.setHint("输入厂商名称或设备型号进行搜索");
        UiHelper.bindClearButton(editQuery, mHeaderView.findViewById(R.id.delete));
        final TextView searchButton = (TextView) mHeaderView.findViewById(R.id.search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = editQuery.getText().toString();
                // A blank or whitespace-only keyword only shows a toast and reveals the add-device
                // area, with no request made. Otherwise the untrimmed text is sent and also used
                // for highlighting.
                if (TextUtils.isEmpty(keyword.trim())) {
                    ToastUtils.showMessage("请输入关键字");
                    addDeviceLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Hides the recent-device list before the request so that only search results
                // show.
                recyclerView.setVisibility(View.GONE);
                searchDeviceFactories(keyword, developCompany);
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        // Pull-to-refresh only stops the spinner; it does not run the search again.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
            }
        });

        // Both add buttons open AddDeviceFragment with request code 100, which onActivityResult
        // matches to forward the new device.
        mAddNewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("factory", developCompany);
                ActivityLauncher.startFragmentForResult(PlugCollectDeviceTypeSearchFragment.this, AddDeviceFragment.class, bundle, 100);
            }
        });
        addNewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("factory", developCompany);
                ActivityLauncher.startFragmentForResult(PlugCollectDeviceTypeSearchFragment.this, AddDeviceFragment.class, bundle, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 100 is handled. The device from the add
        // screen is passed on unchanged as this activity's result, under the same "deviceFactory"
        // key the list clicks use.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // Relies on the add screen putting extras whenever it reports RESULT_OK.
            DeviceFactory factory = (DeviceFactory) data.getExtras().getSerializable("deviceFactory");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("deviceFactory", factory);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the views are set up, so recentFactories is filled before onActivityCreated
        // hands it to the recycler adapter.
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        devicePrefs = getActivity().getSharedPreferences("device", Context.MODE_PRIVATE);
        // Three fixed keys hold recent devices as JSON; empty or missing values are skipped, so
        // the list ends with zero to three entries.
        String first = devicePrefs.getString("first_device", "");
        String second = devicePrefs.getString("second_device", "");
        String three = devicePrefs.getString("three_device", "");
        if (!TextUtils.isEmpty(first)) {
            recentFactories.add(parseFromJson(first, DeviceFactory.class));
        }
        if (!TextUtils.isEmpty(second)) {
            recentFactories.add(parseFromJson(second, DeviceFactory.class));
        }
        if (!TextUtils.isEmpty(three)) {
            recentFactories.add(parseFromJson(three, DeviceFactory.class));
        }
        // Requires arguments to be set on the fragment, because getArguments() is dereferenced
        // directly.
        developCompany = getArguments().getString("developCompany");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar's back arrow finishes the activity without setting a result.
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void searchDeviceFactories(String keyWord, String developCompany) {
        // Queries by company and model with the keyword and developCompany. The call runs on the
        // io scheduler and retries on timeouts as HttpUtils.retryOnTimeout decides. Results are
        // delivered on the fragment's handler so view changes happen there, and the subscription
        // is registered through addCallback.
        showLoadingDialog();
        addCallback(ApiFactory.createServiceApi().searchDevice("companyAndModel", keyWord, developCompany)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<ServiceApi.DeviceFactoryList>() {
                    @Override
                    public void call(ServiceApi.DeviceFactoryList result) {
                        dismissLoadingDialog();
                        // An unsuccessful response only shows the server message and leaves all
                        // layouts as they were.
                        if (result.isSuccess()) {
                            nearlyAddView.setVisibility(View.GONE);
                            List<DeviceFactory> factories = result.getData();
                            // With no results, the list container is hidden and only the
                            // add-device area stays visible.
                            if (factories == null || result.getData().size() == 0) {
                                mRefreshLayout.setVisibility(View.GONE);
                                addDeviceLayout.setVisibility(View.VISIBLE);
                            } else {
                                addDeviceLayout.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.VISIBLE);
                                // Rebuilds the grouped lists before the adapter is notified, so
                                // the adapter never reports counts from the old data.
                                groupByProductor(result.getData(), developCompany);
                                if (expandableAdapter != null) {
                                    // setKeyword already notifies the adapter. The keyword has to
                                    // be in place before rows rebind, because every highlight
                                    // reads it.
                                    expandableAdapter.setKeyword(keyWord);
                                    expandableAdapter.notifyDataSetChanged();
                                    // Expands each new group: groups start collapsed and group
                                    // clicks are consumed, so the user could not open them
                                    // otherwise.
                                    int length = groupFactories.size();
                                    for (int i = 0; i < length; i++) {
                                        mListView.expandGroup(i);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network error the result container is hidden and the add-device
                        // area shown, so the user can add the device instead.
                        dismissLoadingDialog();
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                        addDeviceLayout.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Returns null instead of throwing on malformed JSON, so a bad preference value cannot abort
     * onCreate.
     */
    private static <T> T parseFromJson(String json, Class<T> type) {
        try {
            return App.getGson().fromJson(json, type);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; this layout holds every view the binder looks up.
        return inflater.inflate(R.layout.content_search_factory_refresh_list, null);
    }

    /**
     * Reads the enclosing fragment's groupFactories and childFactories rather than holding its own
     * data, so the fragment changes those lists and then notifies this adapter.
     */
    class FactoryExpandableAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        /**
         * Search text set by the fragment. Group rows, child rows and the pinned header each tint
         * its first occurrence.
         */
        private String keyword;

        public FactoryExpandableAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return groupFactories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childFactories.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupFactories.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childFactories.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are simply positions, for both groups and children.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Reuses convertView through a tagged GroupViewHolder. For example, with keyword "AB" and
         * maker "XABC", firm is the three-character prefix plus "XABC", indexOf gives 4, and the
         * span covers characters 4 to 6. The count row shows the group's total followed by a fixed
         * suffix.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.item_factory_type, null);
                holder.factoryName = (TextView) convertView.findViewById(R.id.factoryName);
                holder.resultCount = (TextView) convertView.findViewById(R.id.resultCount);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // The bounds check guards against a stale position after the data shrinks. An
            // out-of-range row is returned with its earlier text.
            if (groupPosition < groupFactories.size()) {
                String firm = "厂商:" + ((DeviceFactory) getGroup(groupPosition)).getDeviceProductor();
                // Comparing with the bare prefix catches an empty maker name; that case shows only
                // the prefix, with no highlight.
                if (!"厂商:".equals(firm)) {
                    ForegroundColorSpan  redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
                    int index = firm.indexOf(keyword);
                    SpannableString spannableString = new SpannableString(firm);
                    if (index != -1) {
                        spannableString.setSpan(redSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.factoryName.setText(spannableString);
                } else {
                    holder.factoryName.setText("厂商:");
                }

                holder.resultCount.setText(((DeviceFactory) getGroup(groupPosition)).getTotal() + "个搜索结果");
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Device types 1 to 4 get a label, and types 1 to 3 also get an icon; any other value
            // shows the fallback label.
            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.item_device_type, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.charger_type_icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
                holder.typeDesc = (TextView) convertView.findViewById(R.id.typeDesc);
                holder.searchIconLayout = convertView.findViewById(R.id.search_icon_layout);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            DeviceFactory deviceFactory = (DeviceFactory) getChild(groupPosition, childPosition);
            if (deviceFactory != null) {
                int type = deviceFactory.getDeviceType();
                // Cleared first because a reused row would otherwise keep the previous device's
                // icon for type 4 or unknown types.
                holder.icon.setImageDrawable(null);
                switch (type) {
                    case 1:
                        holder.title.setText("直流充电桩");
                        holder.icon.setImageResource(R.drawable.ic_charger_dc);
                        break;
                    case 2:
                        holder.title.setText("交流充电桩");
                        holder.icon.setImageResource(R.drawable.ic_charger_ac);
                        break;
                    case 3:
                        holder.title.setText("工业插座");
                        holder.icon.setImageResource(R.drawable.ic_charger_industry_socket);
                        break;
                    case 4:
                        holder.title.setText("便携充");
                        //没有图标
                        break;
                    default:
                        holder.title.setText("未知");
                        //不能识别该设备时显示
                        break;
                }
                String typeNameString = deviceFactory.getDeviceName();
                // Name and description are tinted the same way as the group row; null or empty
                // text clears the view so a reused row shows no leftover text.
                if (typeNameString != null && !"".equals(typeNameString)) {
                    ForegroundColorSpan  redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
                    int index = typeNameString.indexOf(keyword);
                    SpannableString spannableString = new SpannableString(typeNameString);
                    if (index != -1) {
                        spannableString.setSpan(redSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.typeName.setText(spannableString);
                } else {
                    holder.typeName.setText("");
                }
                String desc = deviceFactory.getDeviceDesc();
                if (desc != null && !"".equals(desc)) {
                    ForegroundColorSpan  redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
                    int index = desc.indexOf(keyword);
                    SpannableString spannableString = new SpannableString(desc);
                    if (index != -1) {
                        spannableString.setSpan(redSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.typeDesc.setText(spannableString);
                } else {
                    holder.typeDesc.setText("");
                }
                // Captured per bind, so the listener set on a reused row always refers to the
                // device currently shown.
                final List<StationInfo.Image> images = deviceFactory.getImages();
                holder.searchIconLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects every image filename and opens the photo viewer at the first
                        // one; a device with no images shows a toast instead.
                        if (images != null && images.size() != 0) {
                            ArrayList<String> urls = new ArrayList<String>();
                            for (StationInfo.Image image : images) {
                                urls.add(image.getFilename());
                            }
                            Bundle args = new Bundle();
                            args.putStringArrayList("urls", urls);
                            args.putInt("position", 0);
                            ActivityLauncher.startActivity(getActivity(), PhotoFragment.class, args);
                        } else {
                            ToastUtils.showMessage("设备图片为空");
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Notifies the list itself, so a caller that also calls notifyDataSetChanged triggers a
         * second refresh.
         */
        private void setKeyword(String keyword) {
            this.keyword = keyword;
            notifyDataSetChanged();
        }

        private String getKeyword() {
            return keyword;
        }
    }

    /**
     * Hold a row's views, looked up once at inflation, so rebinding skips findViewById.
     */
    static class GroupViewHolder {
        TextView factoryName;
        TextView resultCount;
    }

    static class ChildViewHolder {
        ImageView icon;
        TextView title;
        TextView typeName;
        TextView typeDesc;
        View searchIconLayout;
    }

    @Override
    protected String getPageName() {
        return "搜索设备";
    }

    /**
     * Buckets devices by maker name in a HashMap, then rebuilds groupFactories and childFactories
     * in the map's iteration order, not the server's order. Each group entry is a new
     * DeviceFactory with only the maker and a count: three devices from one maker give total "3".
     * That non-null total is what the click handlers use to tell summary entries from real
     * devices.
     */
    private void groupByProductor(List<DeviceFactory> factories, String developCompany) {
        Map<String, List<DeviceFactory>> factorys = new HashMap<String, List<DeviceFactory>>();
        for (DeviceFactory deviceFactory : factories) {
            // A null maker name forms its own group, since HashMap accepts a null key.
            if (factorys.containsKey(deviceFactory.getDeviceProductor())) {
                factorys.get(deviceFactory.getDeviceProductor()).add(deviceFactory);
            } else {
                List<DeviceFactory> temp = new ArrayList<DeviceFactory>();
                temp.add(deviceFactory);
                factorys.put(deviceFactory.getDeviceProductor(), temp);
            }
        }
        List<DeviceFactory> allFactories = new ArrayList<DeviceFactory>();
        // Both lists are cleared together and refilled in the same loop so their indexes stay
        // aligned.
        groupFactories.clear();
        childFactories.clear();
        for (Map.Entry<String, List<DeviceFactory>> entry : factorys.entrySet()) {
            List<DeviceFactory> temp = entry.getValue();
            DeviceFactory deviceFactory = new DeviceFactory();
            deviceFactory.setDeviceProductor(temp.get(0).getDeviceProductor());
            deviceFactory.setTotal(temp.size() + "");
            groupFactories.add(deviceFactory);
            allFactories.add(deviceFactory);
            childFactories.add(temp);
            allFactories.addAll(temp);
        }
        // Once a search has returned results, the recent list is emptied.
        recentFactories.clear();
    }

    @Override
    public void updatePinnedHeader(View header, int position) {
        // Skips the update while there are no groups, as before the first search.
        if (groupFactories.size() > 0 && expandableAdapter.getGroup(position) != null) {
            DeviceFactory data = (DeviceFactory) expandableAdapter.getGroup(position);
            TextView factoryName = (TextView) header.findViewById(R.id.factoryName);
            TextView resultCount = (TextView) header.findViewById(R.id.resultCount);
            ForegroundColorSpan  redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
            String firm = "厂商:" + data.getDeviceProductor();
            if (!"厂商:".equals(firm)) {
                int index = firm.indexOf(expandableAdapter.getKeyword());
                SpannableString spannableString = new SpannableString(firm);
                if (index != -1) {
                    spannableString.setSpan(redSpan, index, index + expandableAdapter.getKeyword().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                factoryName.setText(spannableString);
            } else {
                factoryName.setText("厂商:");
            }

            resultCount.setText(data.getTotal() + "个搜索结果");
        }
    }
}
