/*
 * Builds the bottom-sheet flow in which a user reports whether charging at a spot worked with one
 * of their vehicles. showVerifyDialog loads the user's vehicles, keeps those with status 1, and
 * inflates one of three stubs: already verified, no vehicle, or the verify view prepared by
 * setupVerifyView. The verify buttons lead through VerifyClickListener and ConfirmCallback to
 * submitVerification. That method marks the spot as submitted and calls showVerifyDialog again, so
 * the user then sees the already-verified state. The nested adapter feeds the vehicle cover flow
 * used when there is more than one vehicle.
 */
package com.torsanor.app.ui.charging.panel;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.SpotVerification;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.bean.VehicleModel;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.setting.AddCarAttestationFragment;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.view.gallery.FancyCoverFlow;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.Iterator;
import java.util.List;

import rx.schedulers.Schedulers;

public class VerifyDialog {

    /**
     * Called after the server accepts a verification, before the dialog is shown again.
     */
    public interface OnVerifiedListener {
        void onSubmitted();
    }

    /**
     * Fills the inflated verify view for a non-empty vehicle list. One VerifyClickListener serves
     * both buttons, and the label starts with the first record. With more than one vehicle,
     * tapping the label toggles between picking mode (cover flow shown, buttons and description
     * hidden) and button mode.
     */
    private static void setupVerifyView(final BaseFragment fragment, final DialogPlus dialog, final Spot spot, View view,
                                        final List<UserVehicleRecord> records, final String tag, final OnVerifiedListener onVerifiedListener) {
        final TextView nameView = (TextView) view.findViewById(R.id.name);
        final FancyCoverFlow coverFlow = (FancyCoverFlow) view.findViewById(R.id.fancyCoverFlow);
        final View buttonsLayout = view.findViewById(R.id.verify_btns_layout);
        final View fail = view.findViewById(R.id.fail);
        final View success = view.findViewById(R.id.success);
        final View desc = view.findViewById(R.id.verify_desc);
        // Built before the views are configured; it reads the cover flow's selection only at click
        // time, so the later setup still applies.
        final View.OnClickListener verifyListener = new VerifyClickListener(records, coverFlow, fragment, dialog, spot, onVerifiedListener);
        fail.setOnClickListener(verifyListener);
        success.setOnClickListener(verifyListener);

        nameView.setText("我的爱车: ");
        // The list is non-empty here because showVerifyDialog sends an empty list to the no-car
        // stub.
        UserVehicleRecord vehicle = records.get(0);
        VehicleBrand vehicleBrand = VehicleMapLoader.getBrand(vehicle.getBrandId());
        VehicleModel vehicleModel = VehicleMapLoader.getModel(vehicle.getVehicleId());
        SpannableString name =
                new SpannableString(String.format("%s %s", vehicleBrand.getName(), vehicleModel.getName()));
        // The vehicle name is drawn in opaque grey and appended after the fixed prefix, so only
        // the name is coloured.
        name.setSpan(
                new ForegroundColorSpan(0xff999999),
                0, name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameView.append(name);
        // Starts in button mode even with several vehicles: the cover flow is hidden and the label
        // unselected, so the first tap on the label opens the picker.
        if (records.size() > 1) {
            coverFlow.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cars_choose, 0);
            nameView.setSelected(false);
            /**
             * On selecting a different vehicle
             */
            coverFlow.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The adapter is refreshed at the end so getItemView recolours the
                            // newly selected name.
                            UserVehicleRecord vehicle = (UserVehicleRecord)coverFlow.getSelectedItem();
                            VehicleBrand vehicleBrand = VehicleMapLoader.getBrand(vehicle.getBrandId());
                            VehicleModel vehicleModel = VehicleMapLoader.getModel(vehicle.getVehicleId());
                            // The prefix is reset with setText before appending; otherwise each
                            // selection would add another name to the label.
                            nameView.setText("我的爱车: ");
                            SpannableString name =
                                    new SpannableString(String.format("%s %s", vehicleBrand.getName(), vehicleModel.getName()));
                            name.setSpan(
                                    new ForegroundColorSpan(0xff999999),
                                    0, name.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            nameView.append(name);
                            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            /**
             * Setting the FancyCoverFlowSampleAdapter to CoverFlow
             */
            coverFlow.setAdapter(new FancyCoverFlowSampleAdapter(fragment, records, coverFlow));
            nameView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label's selected state tracks picking mode. When selected, the
                            // cover flow is open, so a tap closes it and shows the buttons again;
                            // when unselected, a tap opens it. The state is then flipped.
                            if (v.isSelected()) {
                                coverFlow.setVisibility(View.GONE);
                                buttonsLayout.setVisibility(View.VISIBLE);
                                desc.setVisibility(View.VISIBLE);
                            } else {
                                coverFlow.setVisibility(View.VISIBLE);
                                buttonsLayout.setVisibility(View.GONE);
                                desc.setVisibility(View.GONE);
                            }
                            nameView.setSelected(!v.isSelected());
                        }
                    });
        } else {
            // With one vehicle there is nothing to choose: no chooser icon, no label click
            // handler, and the buttons are shown directly.
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            coverFlow.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a loading dialog while fetching the user's vehicles, then replaces it with the bottom
     * dialog in whichever state applies; the subscription is handed to fragment.addCallback.
     */
    public static void showVerifyDialog(final BaseFragment fragment, final Spot spot, final String tag, final OnVerifiedListener onVerifiedListener) {
        final BaseDialog loadingDialog = BaseDialog.create(fragment.getContext());
        loadingDialog.show();
        // The request is retried on timeouts, runs on the io scheduler and delivers results on the
        // fragment's handler, so the callbacks below can touch views.
        fragment.addCallback(ApiFactory.createMyApi().getMyVehicleList().doOnNext(new Action1<MyApi.MyCerCar>() {
            @Override
            public void call(MyApi.MyCerCar myCerCar) {
                // Runs on the io scheduler before observeOn, so filtering happens off the handler
                // thread. It removes every vehicle whose status is not 1, changing the list in
                // place before the UI sees it.
                Iterator<UserVehicleRecord> iterator = myCerCar.getData().iterator();
                while (iterator.hasNext()) {
                    UserVehicleRecord vehicle = iterator.next();
                    if (vehicle.getStatus() != 1) {
                        iterator.remove();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).retry(HttpUtils.<MyApi.MyCerCar>retryOnTimeout()).observeOn(HandlerScheduler.create(fragment.getHandler())).subscribe(new Action1<MyApi.MyCerCar>() {
            @Override
            public void call(MyApi.MyCerCar myCerCar) {
                // The loading dialog is closed first in both the success and error paths, so it
                // does not stay on screen.
                loadingDialog.dismiss();
                FragmentActivity activity = fragment.getActivity();
                BottomDialog.Builder builder = new BottomDialog.Builder(activity);
                builder.setContentView(R.layout.dialog_content_charger_verify);
                builder.setFooterLayout(R.layout.dialog_bottom_footer);
                BottomDialog bottomDialog = builder.build();
                bottomDialog.show();
                final DialogPlus dialog = bottomDialog.getDialog();
                // The footer's cancel button just closes the bottom dialog.
                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The already-submitted flag takes priority over vehicle state; after
                // submitVerification sets it, the reopened dialog lands here. An empty filtered
                // list, for example when no vehicle has status 1, shows the no-car stub instead.
                if (spot.getDetailInfo().isDidSubmitVerification()) {
                    ViewStub verifiedView = (ViewStub) dialog.findViewById(R.id.verified);
                    verifiedView.inflate();
                } else if (myCerCar.getData() == null || myCerCar.getData().size() == 0) {
                    ViewStub noCarViewStub = (ViewStub) dialog.findViewById(R.id.no_car);
                    View noCarView = noCarViewStub.inflate();
                    noCarView.findViewById(R.id.verify_car).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the vehicle attestation screen, then closes this dialog.
                            ActivityLauncher.startFragment(fragment, AddCarAttestationFragment.class);
                            dialog.dismiss();
                        }
                    });
                } else {
                    ViewStub verifyViewStub = (ViewStub) dialog.findViewById(R.id.verify);
                    View verifyView = verifyViewStub.inflate();
                    List<SpotVerification> verificationList = spot.getDetailInfo().getVerificationList();
                    // The first-verification hint is shown only when the spot's verification list
                    // is null or empty.
                    verifyView.findViewById(R.id.verify_first_hint).setVisibility(verificationList == null || verificationList.size() == 0 ? View.VISIBLE : View.GONE);
                    setupVerifyView(fragment, dialog, spot, verifyView, myCerCar.getData(), tag, onVerifiedListener);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure after retries, the loading dialog closes, a network-error toast is
                // shown and the throwable is logged.
                loadingDialog.dismiss();
                ToastUtils.showNetworkError();
                LogUtils.logError(throwable);
            }
        }));
    }

    /**
     * Sends the spot id, the chosen vehicle's brand and vehicle ids, and the result (0 fail, 1
     * success) to the server behind a loading dialog.
     */
    static void submitVerification(final BaseFragment fragment, final DialogPlus dialog, final Spot spot, UserVehicleRecord vehicle, int result, final OnVerifiedListener listener) {
        final BaseDialog loadingDialog = BaseDialog.create(fragment.getContext());
        loadingDialog.show();
        ApiFactory.createChargingApi().submitSpotVerification(spot.getId(), vehicle.getBrandId(), vehicle.getVehicleId(), result)
                .subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(fragment.getHandler())).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                loadingDialog.getDialog().dismiss();
                // On success it updates the local spot so later dialogs see it as verified, closes
                // the verify dialog and notifies the optional listener. It then reopens the dialog
                // with no listener, which shows the already-verified stub.
                if (baseModel.isSuccess()) {
                    spot.getDetailInfo().setDidSubmitVerification(true);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSubmitted();
                    }
                    showVerifyDialog(fragment, spot, null, null);
                } else {
                    // A server-side rejection keeps the verify dialog open and shows the server's
                    // message.
                    ToastUtils.showMessage(baseModel.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network errors also keep the verify dialog open for another try.
                loadingDialog.getDialog().dismiss();
                ToastUtils.showNetworkError();
            }
        });
    }

    /**
     * Cover-flow adapter over the vehicle records; it reads the cover flow's current selection
     * while building views, to highlight the selected vehicle.
     */
    static class FancyCoverFlowSampleAdapter extends com.obvezo.appbase.view.gallery.CoverFlowAdapter {

        private Activity activity;
        private List<UserVehicleRecord> records;

        private FancyCoverFlow coverFlow;

        FancyCoverFlowSampleAdapter(Fragment fragment, List<UserVehicleRecord> records, FancyCoverFlow coverFlow) {
            this.activity = fragment.getActivity();
            this.records = records;
            this.coverFlow = coverFlow;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return records != null ? records.size() : 0;
        }

        @Override
        public UserVehicleRecord getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Views are recycled. A new item view gets a ViewHolder stored as its tag, and a
            // reused view takes its holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_verify_car, viewGroup, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserVehicleRecord vehicle = getItem(position);
            VehicleBrand vehicleBrand = VehicleMapLoader.getBrand(vehicle.getBrandId());
            VehicleModel vehicleModel = VehicleMapLoader.getModel(vehicle.getVehicleId());
            viewHolder.mName.setText(String.format("%s %s", vehicleBrand.getName(), vehicleModel.getName()));
            // Darker text for the selected position and grey for the rest; this is why the
            // selection listener calls notifyDataSetChanged.
            viewHolder.mName.setTextColor(coverFlow.getSelectedItemPosition() == position ? 0xff333333 : 0xff999999);
            ImageLoader.loadImage(viewHolder.mIcon, vehicleBrand.getIcon());
            return convertView;
        }

        /**
         * Fields are filled by the generated ViewBinder when ButterKnife.bind runs in the
         * constructor.
         */
        class ViewHolder {
            @Bind(R.id.icon)
            ImageView mIcon;
            @Bind(R.id.name)
            TextView mName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
