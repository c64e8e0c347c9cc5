/*
 * A reusable form row for one charging device, built from an inflated layout, that keeps its own
 * device record and shows it. The host fills the record through setInitInfo or the separate
 * setters, and reads it back with getDeviceInfo. The type row opens either the add-device screen
 * or the type search, depending on whether a cached device exists. Both go through parentFragment
 * with request code 100, so setParentFragment must be called first. The district row first checks
 * that a device name is set, then hands off to the listener given in setSelectDistrictListener,
 * which must also be set in advance.
 */
package com.torsanor.app.ui.service.share.collect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.DeviceFactory;
import com.torsanor.app.bean.DeviceInfo;
import com.torsanor.app.bean.StationInfo;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceLayout extends LinearLayout {

    private RelativeLayout deviceTypeLayout, districtLayout, deleteLayout;
    /**
     * Starts as an empty instance rather than null, so getDeviceInfo and the setters can use it
     * before any data arrives.
     */
    private StationInfo.Park.DeviceInfos deviceInfos = new StationInfo.Park.DeviceInfos();
    private Fragment parentFragment;
    private TextView deviceTypeView, districtView, districtStarView, deviceTypeNameView;
    private EditText queryEdit;

    private View.OnClickListener selectDistrictListener;
    private View deviceFlagLayout, deviceContentLayout;

    public DeviceLayout(Context context) {
        this(context, null);
    }


    public StationInfo.Park.DeviceInfos getDeviceInfo() {
        return deviceInfos;
    }

    public void setDeleteDeviceLayoutVisible(boolean visible) {
        deleteLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only a non-null, non-empty remark updates both the text box and the record. A null or ""
     * argument leaves the current text and stored remark as they are.
     */
    public void setDeviceRemark(String remark) {
        if (remark != null && !"".equals(remark)) {
            String deviceRemark = deviceInfos.getDeviceRemark();
            if (deviceRemark == null || "".equals(deviceRemark)) {
                deviceInfos.setDeviceRemark("");
            }
            queryEdit.setText(remark);
            deviceInfos.setDeviceRemark(remark);
        }
    }

    /**
     * Copies each field of the argument into the record's own DeviceFactory instead of storing the
     * argument's reference, and creates that object first if it is missing. A null factory or type
     * 0 changes neither the record nor the view.
     */
    public void setDeviceType(DeviceFactory deviceFactory) {
        if (deviceFactory != null && deviceFactory.getDeviceType() != 0) {
            if (deviceInfos.getDeviceInfo() == null) {
                deviceInfos.setDeviceInfo(new DeviceFactory());
            }
            if (deviceInfos.getDeviceInfo() == null) {
                deviceInfos.setDeviceInfo(new DeviceFactory());
            }
            deviceInfos.getDeviceInfo().setDevelopCompany(deviceFactory.getDevelopCompany());
            deviceInfos.getDeviceInfo().setDeviceInfoCache(deviceFactory.getDeviceInfoCache());

            deviceInfos.getDeviceInfo().setDeviceName(deviceFactory.getDeviceName());
            deviceInfos.getDeviceInfo().setDeviceType(deviceFactory.getDeviceType());
            deviceInfos.getDeviceInfo().setDeviceId(deviceFactory.getDeviceId());
            deviceInfos.getDeviceInfo().setDeviceProductor(deviceFactory.getDeviceProductor());
            deviceInfos.getDeviceInfo().setDeviceDesc(deviceFactory.getDeviceDesc());
            deviceInfos.getDeviceInfo().setImages(deviceFactory.getImages());

            String typeName = "未知";
            // Codes 1 to 4 map to their labels, and any other code keeps the default "未知". For
            // example, productor "X" with type 2 shows "X-交流充电桩".
            switch (deviceFactory.getDeviceType()) {
                case 1:
                    typeName = "直流充电桩";
                    break;
                case 2:
                    typeName = "交流充电桩";
                    break;
                case 3:
                    typeName = "工业插座";
                    break;
                case 4:
                    typeName = "便携充";
                    break;
            }
            deviceTypeView.setVisibility(VISIBLE);
            deviceTypeView.setText(deviceFactory.getDeviceProductor() + "-" + typeName);
            // The suffix is chosen by the cache on the record just copied, which now equals the
            // argument's cache.
            String cache = "";
            if(deviceInfos.getDeviceInfo().getDeviceInfoCache()!=null){
                cache = " (本地缓存)";
            }
            deviceTypeNameView.setText(deviceFactory.getDeviceName() + cache);
            deviceTypeNameView.setTextSize(12);
            // Switches the row from its placeholder to the filled content. Nothing here switches
            // it back.
            deviceFlagLayout.setVisibility(GONE);
            deviceContentLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty list only restores the prompt and the star, and leaves the record's parks
     * unchanged.
     */
    public void setDistrict(List<StationInfo.Park.DevicePark> parks) {
        if (parks == null || parks.size() == 0) {
            districtView.setText("选择安装区域");
            districtStarView.setVisibility(VISIBLE);
        } else {
            List<StationInfo.Park.DevicePark> parks1 = deviceInfos.getParks();
            if (parks1 == null || parks1.size() == 0) {
                parks1 = new ArrayList<>();
                deviceInfos.setParks(parks1);
            }
            deviceInfos.setParks(parks);
            // Runs of whitespace inside each space-number string become one space. For example, "1
            // 2\t3" becomes "1 2 3".
            Pattern p = Pattern.compile("\\s+");
            Matcher m;
            StringBuilder pNumsStrings = new StringBuilder();
            String pNums = "";
            String pNames = "";
            int lastNums = 0;
            for (StationInfo.Park.DevicePark parkNumsInfo : parks) {
                // Each park must return non-null parking-space numbers, because trim is called
                // directly on the result.
                String pnm = parkNumsInfo.getParkingSpaceNumbers().trim();
                m = p.matcher(pnm);
                pnm = m.replaceAll(" ");
                int indexs;
                // An empty park number counts as 0. A non-numeric one makes Integer.parseInt throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(parkNumsInfo.getParkNum())) {
                    indexs = Integer.parseInt(parkNumsInfo.getParkNum());
                } else {
                    indexs = 0;
                }
                pNums += pnm + " ";
                lastNums = lastNums + indexs;
                pNames += parkNumsInfo.getParkName() + " ";
            }
            // Stores the number of parks, not the sum of their park numbers. For example, parks P1
            // (parkNum "3", spaces "1 2") and P2 (parkNum "", spaces "4") give parkNum "2", spaces
            // "1 2 4", and the text "P1 P2 ,3个车位 ".
            deviceInfos.setParkNum(parks.size() + "");
            deviceInfos.setParkingSpaceNumbers(pNums.trim());
            districtView.setText("" + pNames + "," + lastNums + "个车位 ");
            districtStarView.setVisibility(GONE);
        }
    }


    /**
     * Feeds the argument's remark, factory and parks through the regular setters, so the same
     * empty and zero-type rules apply. The argument object itself is not kept.
     */
    public void setInitInfo(StationInfo.Park.DeviceInfos deviceInfos) {
        if (deviceInfos != null) {
            setDeviceRemark(deviceInfos.getDeviceRemark());
            setDeviceType(deviceInfos.getDeviceInfo());
            setDistrict(deviceInfos.getParks());
        }
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setSelectDistrictListener(OnClickListener selectDistrictListener) {
        this.selectDistrictListener = selectDistrictListener;
    }

    public DeviceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each handler tags this whole layout, not the clicked row, with "request_device" before it
     * starts a request.
     */
    private void initListeners() {
        deviceTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTag("request_device");
                // With a cached device, the add-device screen opens with that cache. Otherwise the
                // type search opens with the current developer company, which may be null.
                if (deviceInfos.getDeviceInfo()!=null&&deviceInfos.getDeviceInfo().getDeviceInfoCache()!=null){
                    openAddDevice(deviceInfos.getDeviceInfo().getDeviceInfoCache());
                }else {
                    Bundle args = new Bundle();
                    args.putString("developCompany", deviceInfos.getDeviceInfo()!=null?deviceInfos.getDeviceInfo().getDevelopCompany():null);
                    ActivityLauncher.startFragmentForResult(parentFragment, PlugCollectDeviceTypeSearchFragment.class, args, 100);
                }
            }
        });
        districtLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTag("request_device");
                String company = deviceInfos.getDeviceInfo()!=null?deviceInfos.getDeviceInfo().getDevelopCompany():null;
                String deviceName = deviceInfos.getDeviceInfo()!=null?deviceInfos.getDeviceInfo().getDeviceName():null;
                // A district is only chosen after a device model with a non-empty name has been
                // set.
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUtils.showMessage("请先选择设备型号");
                    return;
                }
                selectDistrictListener.onClick(v);
            }
        });

        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this row from its container. The parent must be a ViewGroup.
                ViewGroup parent = (ViewGroup) getParent();
                parent.removeView(DeviceLayout.this);
            }
        });
    }

    /**
     * The one- and two-argument constructors chain here. Together with the four-argument one,
     * these are the constructors that call initViews.
     */
    public DeviceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view, so every lookup below
        // searches inside this row.
        View root = inflate(getContext(), R.layout.item_device_layout, this);
        deviceFlagLayout = root.findViewById(R.id.deviceFlagLayout);
        deviceContentLayout = root.findViewById(R.id.deviceContentLayout);
        deviceTypeView = (TextView) root.findViewById(R.id.deviceType);
        deviceTypeNameView = (TextView) root.findViewById(R.id.deviceTypeName);
        districtView = (TextView) root.findViewById(R.id.selectDistrict);
        districtStarView = (TextView) root.findViewById(R.id.selectDistrictStar);
        deviceTypeLayout = (RelativeLayout) root.findViewById(R.id.selectDeviceTypeLayout);
        districtLayout = (RelativeLayout) root.findViewById(R.id.selectDistrictLayout);
        deleteLayout = (RelativeLayout) root.findViewById(R.id.deleteDevice);
        queryEdit = (EditText) root.findViewById(R.id.edit_query);
        // Runs last because each listener is attached to a view looked up above.
        initListeners();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeviceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Sends the cached device as a Serializable under "deviceInfo", with the same request code 100
     * as the type search.
     */
    private void openAddDevice(DeviceInfo deviceInfoCache) {
        Bundle arg = new Bundle();
        arg.putSerializable("deviceInfo", deviceInfoCache);
        ActivityLauncher.startFragmentForResult(parentFragment, AddDeviceFragment.class, arg, 100);
    }

}
