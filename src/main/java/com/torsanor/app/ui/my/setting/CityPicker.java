/*
 * Reads a province, city and district tree through CityUtils.readCityList and shows it in a bottom
 * dialog with three linked wheels. With no scheduler set on the Observable, the read and the
 * dialog creation both run on the thread that calls showPicker. The wheel listeners cascade:
 * turning the first wheel rebuilds the adapters of the second and third, and turning the second
 * rebuilds the third. Each listener updates the shared selected fields. The confirm button passes
 * those three selections to the caller as a list, and joinNames can turn such a list into one
 * dotted string.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.utils.CityUtils;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.OnItemClickListener;
import com.obvezo.appbase.view.wheelview.OnWheelChangedListener;
import com.obvezo.appbase.view.wheelview.WheelView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-level wheel picker. Fields hold the current selection across listener calls; cities holds
 * the second wheel's items and districts the third wheel's items.
 */
public class CityPicker {

    /**
     * cities and districts must stay in step with the adapters on the second and third wheels,
     * because the listeners index them with the wheel position.
     */
    private List<ConfigCityInfo> cities;
    private List<ConfigCityInfo> districts;
    /**
     * When a level has no children, the level below is filled with the parent item itself, so the
     * confirmed list may repeat an entry, as in [P, C, C].
     */
    private ConfigCityInfo selectedProvince;
    private ConfigCityInfo selectedCity;
    private ConfigCityInfo selectedDistrict;

    /**
     * Needs at least three entries with non-null names, read in province, city, district order.
     * Only the equalities 1=2=3 and 2=3 collapse names: [A, A, A] gives A and [A, B, B] gives A.B,
     * but [A, A, B] falls to the last branch and gives A.A.B.
     */
    public static String joinNames(List<ConfigCityInfo> list, boolean removeMunicipality) {
        String name1 = list.get(0).getName();
        String name2 = list.get(1).getName();
        String name3 = list.get(2).getName();

        if (name1.equals(name2) && name1.equals(name3)) {// 三级名称都相同，只保留一个
            return name1;
        } else if (!name1.equals(name2) && name2.equals(name3)) {// 后两级名称相同，只保留一个
            return name1 + "." + name3;
        } else {
            return name1 + "." + name2 + "." + name3;
        }
    }

    /**
     * The subscription is handed to fragment.addCallback. A failure in readCityList reaches the
     * error action, which shows the network-error toast; the exception is logged both inside the
     * OnSubscribe and in that action.
     */
    public void showPicker(final BaseFragment fragment, final OnItemClickListener listener) {
        fragment.addCallback(Observable.create(new Observable.OnSubscribe<List<ConfigCityInfo>>() {
            @Override
            public void call(Subscriber<? super List<ConfigCityInfo>> subscriber) {
                try {
                    subscriber.onNext(CityUtils.readCityList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    LogUtils.logError(e);
                }
            }
        }).subscribe(new Action1<List<ConfigCityInfo>>() {
            @Override
            public void call(List<ConfigCityInfo> cityList) {
                createPickerDialog(fragment.getActivity(), cityList, listener);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.showNetworkError();
                LogUtils.logError(throwable);
            }
        }));
    }

    /**
     * Precondition: dataList, its first province's sub list and that city's sub list must each be
     * non-empty, because the defaults take get(0) at every level without checks. Returns the
     * dialog after showing it.
     */
    private BottomDialog createPickerDialog(final Activity activity,
                                            final List<ConfigCityInfo> dataList,
                                            final OnItemClickListener listener) {
        final BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_content_date_choose);
        builder.setHeaderLayout(R.layout.dialog_bottom_header);
        final BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();

        // 设置默认值
        cities = dataList.get(0).getSub();
        districts = dataList.get(0).getSub().get(0).getSub();
        selectedProvince = dataList.get(0);
        selectedCity = cities.get(0);
        selectedDistrict = districts.get(0);

        final WheelView wheelView1 = (WheelView) dialog.findViewById(R.id.wheel_view1);
        CityWheelAdapter adapter1 = new CityWheelAdapter(activity, dataList);
        // Text style is set per adapter, so each new adapter created in the listeners below has to
        // go through styleWheelView and setGravity again.
        styleWheelView(adapter1, activity.getApplicationContext());
        adapter1.setGravity(Gravity.CENTER);
        wheelView1.setViewAdapter(adapter1);
        wheelView1.setDrawShadows(false);
        wheelView1.setCyclic(true);

        final WheelView wheelView2 = (WheelView) dialog.findViewById(R.id.wheel_view2);
        CityWheelAdapter adapter2 = new CityWheelAdapter(activity, dataList.get(0).getSub());
        styleWheelView(adapter2, activity.getApplicationContext());
        adapter2.setGravity(Gravity.CENTER);
        wheelView2.setViewAdapter(adapter2);
        wheelView2.setDrawShadows(false);
        wheelView2.setCyclic(false);

        final WheelView wheelView3 = (WheelView) dialog.findViewById(R.id.wheel_view3);
        wheelView3.setCyclic(true);
        wheelView3.setDrawShadows(false);
        CityWheelAdapter adapter3 = new CityWheelAdapter(activity, dataList.get(0).getSub().get(0).getSub());
        styleWheelView(adapter3, activity.getApplicationContext());
        adapter3.setGravity(Gravity.CENTER);
        wheelView3.setViewAdapter(adapter3);
        wheelView3.setCyclic(false);

        // Turning the province wheel picks the new province and resets city and district to their
        // first entries. Example: a province P with no sub list makes cities empty and both lower
        // selections P, so the second and third wheels show one blank item and confirm yields [P,
        // P, P], which joinNames reduces to P.
        OnWheelChangedListener listener1 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedProvince = dataList.get(newValue);
                if (selectedProvince == null || selectedProvince.getSub() == null || selectedProvince.getSub().size() <= 0) {
                    selectedCity = selectedProvince;
                    selectedDistrict = selectedProvince;
                    cities = new ArrayList<>();
                } else {
                    cities = selectedProvince.getSub();
                    selectedCity = cities.get(0);
                }
                // cities is empty here only when the province branch above found no children.
                if (cities == null || cities.size() <= 0) {
                    selectedDistrict = selectedCity;
                    districts = new ArrayList<>();
                } else {
                    // Districts come from the first city because the city wheel is reset to
                    // position 0 below.
                    districts = cities.get(0).getSub();
                    if (districts == null || districts.size() <= 0) {
                        selectedDistrict = selectedCity;
                        districts = new ArrayList<>();
                    } else {
                        selectedDistrict = districts.get(0);
                    }
                }

                // Fresh adapters replace the old ones, and both wheels return to item 0 so their
                // positions match the first-entry selections made above.
                CityWheelAdapter cityAdapter = new CityWheelAdapter(activity, cities);
                CityWheelAdapter districtAdapter = new CityWheelAdapter(activity, districts);
                styleWheelView(cityAdapter, activity.getApplicationContext());
                styleWheelView(districtAdapter, activity.getApplicationContext());
                cityAdapter.setGravity(Gravity.CENTER);
                districtAdapter.setGravity(Gravity.CENTER);
                wheelView2.setViewAdapter(cityAdapter);
                wheelView2.setCurrentItem(0);
                wheelView3.setViewAdapter(districtAdapter);
                wheelView3.setCurrentItem(0);
            }
        };
        OnWheelChangedListener listener2 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue indexes cities, the list whose adapter listener1 last put on the second
                // wheel.
                selectedCity = cities.get(newValue);
                if (selectedCity != null && selectedCity.getSub() != null && selectedCity.getSub().size() > 0) {
                    districts = selectedCity.getSub();
                    selectedDistrict = districts.get(0);
                } else {
                    // A city without districts counts as its own district, so confirm yields [P,
                    // C, C] and joinNames gives P.C.
                    selectedDistrict = selectedCity;
                    districts = new ArrayList<>();
                }

                CityWheelAdapter districtAdapter = new CityWheelAdapter(activity, districts);
                styleWheelView(districtAdapter, activity.getApplicationContext());
                districtAdapter.setGravity(Gravity.CENTER);
                wheelView3.setViewAdapter(districtAdapter);
                wheelView3.setCurrentItem(0);
            }
        };
        OnWheelChangedListener listener3 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedDistrict = districts.get(newValue);
            }
        };

        wheelView1.addChangingListener(listener1);
        wheelView2.addChangingListener(listener2);
        wheelView3.addChangingListener(listener3);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list order, province then city then district, is the order joinNames reads.
                List<ConfigCityInfo> list = new ArrayList<>();
                list.add(selectedProvince);
                list.add(selectedCity);
                list.add(selectedDistrict);
                // The caller's listener runs while the dialog is still showing; dismiss follows.
                listener.onItemClick(dialog, v, list);
                dialog.dismiss();
            }
        });
        bottomDialog.show();

        return bottomDialog;
    }

    /**
     * Sets the text color from R.color.textColor and the size to 16. The last two padding values
     * are 10dp, converted to pixels with the given context.
     */
    private void styleWheelView(CityWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.textColor));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, KeyboardUtils.dpToPx(context, 10.0F),
                KeyboardUtils.dpToPx(context, 10.0F));
    }
}
