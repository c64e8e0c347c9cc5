/*
 * Lists a user's vehicle records and adds one load-more footer row while more data is expected. In
 * mode 0 each row shows the record's verification status, a click opens either the success page or
 * the verification form, and a long press on an unverified or failed record offers deletion. In
 * any other mode a click returns the record to the calling activity as its result, and a long
 * press opens a delete-or-set-default dialog. Deletion calls dropVehicle in the background and
 * reloads the owning fragment when it succeeds.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.bean.VehicleModel;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarAttestationAdapter extends BaseRecyclerAdapter<UserVehicleRecord, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {
    /**
     * Set once from the type argument: 0 selects the verification-status behaviour, and any other
     * value selects picking.
     */
    private final int mode;
    /**
     * Divider size for rows other than the first; it is set to 1 and never changed here.
     */
    private int rowType;
    private Drawable divider;
    /**
     * Used to launch follow-up screens, reach the hosting activity and handler, register
     * subscriptions and reload after a deletion.
     */
    CarAttestationFragment fragment;

    public CarAttestationAdapter(CarAttestationFragment fragment, List<UserVehicleRecord> data, int type, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), data, loadMoreCallback);
        this.fragment = fragment;
        this.mode = type;
        rowType = 1;
        // One drawable, made from the bgH1 color resource, is returned for every row's divider.
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // View type 1 is a record row and 2 is the load-more footer; getItemViewType yields only
        // these two.
        switch (viewType) {
            case 1:
                holder = new DataHolder(inflater.inflate(R.layout.item_car_attestation, parent, false));
                break;
            case 2:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // Only type 1 reaches getRecord here, so its null footer result never reaches
                // bindHolder.
                bindHolder((DataHolder) holder, getRecord(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the last slot only while itemListener reports more data: with 5 records
        // and more pending, getItemCount is 6 and position 5 is the footer.
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    public UserVehicleRecord getRecord(int position) {
        // Returns null for the footer slot so callers never index past the record list.
        if (itemListener.hasMore() && (position == getItemCount() - 1)) {
            return null;
        }
        return super.getItem(position);
    }

    private void bindHolder(DataHolder holder, UserVehicleRecord record) {
        // Brand and model are looked up by id, and the row text is the brand name, a space, then
        // the model name.
        VehicleBrand brand = VehicleMapLoader.getBrand(record.getBrandId());
        VehicleModel model = VehicleMapLoader.getModel(record.getVehicleId());
        holder.mBrandName.setText(brand.getName() + " " + model.getName());
        // Rows without a plate show the plate-number label followed by "none yet".
        if (!TextUtils.isEmpty(record.getCarNo())) {
            holder.mCarNo.setText("车牌号:" + record.getCarNo());
        } else {
            holder.mCarNo.setText("车牌号:暂无");
        }
        // Without an icon URL the image is cleared, so a recycled holder does not keep the
        // previous row's icon.
        if (!TextUtils.isEmpty(brand.getIcon())) {
            ImageLoader.loadImageSized(holder.mIcon, brand.getIcon(), 8, 0);
        } else {
            holder.mIcon.setImageDrawable(null);
        }
        if (mode == 0) {
            // Status 1 reads verification succeeded, -1 under review, 0 not verified and -2
            // verification failed, each with its own text color.
            switch (record.getStatus()) {
                case 1:
                    holder.mStateType.setText("认证成功");
                    holder.mStateType.setTextColor(0xFF17C072);
                    break;
                case -1:
                    holder.mStateType.setText("审核中");
                    holder.mStateType.setTextColor(0xFFD6D6D6);
                    break;
                case 0:
                    holder.mStateType.setText("未认证");
                    holder.mStateType.setTextColor(0xFFD6D6D6);
                    break;
                case -2:
                    holder.mStateType.setText("认证失败");
                    holder.mStateType.setTextColor(0xFFE86752);
                    break;
            }
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Verified records open the success page; all others open the verification
                    // form, with isCarAuthFailure set only for failed (-2) ones. Both launches
                    // pass the record under "data" with request code 111.
                    if (record.getStatus() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", record);
                        ActivityLauncher.startFragmentForResult(fragment, CarAttestationSuccessFragment.class, bundle, 111);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", record);
                        if (record.getStatus() == -2) {
                            bundle.putBoolean("isCarAuthFailure", true);
                        }
                        ActivityLauncher.startFragmentForResult(fragment, AddCarAttestationFragment.class, bundle, 111);
                    }
                }
            });
            holder.mItemLayout.setOnLongClickListener(new DeleteCarLongClickListener(this, record));
        } else {
            // Picking mode blanks the status, which also clears text left on a recycled holder.
            holder.mStateType.setText("");
            holder.mStateType.setTextColor(0xFFD6D6D6);
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen record goes back as the "data" extra of a RESULT_OK Intent, and
                    // the hosting activity finishes.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", record);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    fragment.getActivity().finish();
                }
            });
            // Each bind creates fresh listeners that hold this row's record, so a recycled holder
            // never acts on the record it showed before.
            holder.mItemLayout.setOnLongClickListener(new DeleteLongClickListener(this, record));
        }
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot to the record count only while more data is expected.
        int count = super.getItemCount();
        if (itemListener.hasMore()) {
            return count + 1;
        }
        return count;
    }

    private void deleteRecord(UserVehicleRecord record) {
        // 删除
        BaseDialog dialog = BaseDialog.create(fragment.getActivity());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        // The delete runs on the IO thread with retries on timeout, results come back on the
        // fragment's handler, and the subscription is handed to the fragment through addCallback.
        Subscription subscription = ApiFactory.createMyApi().dropVehicle(record.getId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<BaseModel>retryOnTimeout())
                .observeOn(HandlerScheduler.create(fragment.getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel data) {
                        dialogPlus.dismiss();
                        // Any successful emission reloads the whole list from the fragment instead
                        // of removing the row locally.
                        fragment.reload();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the list stays as it was.
                        LogUtils.logError(throwable);
                        dialogPlus.dismiss();
                    }
                });
        fragment.addCallback(subscription);
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Position 0 gets no divider, and neither does position getItemCount(). With 3 rows, for
        // example, positions 1 and 2 get a divider of size 1.
        if (position == 0 || position == getItemCount()) {
            return 0;
        }
        return rowType;
    }

    /**
     * Holds one record row's views, bound by ButterKnife in the constructor.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.state_type)
        TextView mStateType;
        @Bind(R.id.brandName)
        TextView mBrandName;
        @Bind(R.id.car_no)
        TextView mCarNo;
        @Bind(R.id.item_layout)
        RelativeLayout mItemLayout;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Long-press handler for mode 0 rows; it keeps the adapter and the record so the confirm
     * callback can delete that record.
     */
    static class DeleteCarLongClickListener implements View.OnLongClickListener {

        final CarAttestationAdapter adapter;
        final UserVehicleRecord record;

        DeleteCarLongClickListener(CarAttestationAdapter adapter, UserVehicleRecord record) {
            this.adapter = adapter;
            this.record = record;
        }

        @Override
        public boolean onLongClick(View v) {
            // Only failed (-2) or unverified (0) records offer deletion. Other records leave
            // the long press unconsumed.
            if (record.getStatus() == -2 || record.getStatus() == 0) {
                DialogHelper.showDeleteCarDialog(adapter.fragment.getActivity(), new DeleteCarClickListener(this));
                return true;
            }
            return false;
        }

        /**
         * Confirm callback of the delete-car dialog; it reaches the adapter and the record through
         * the outer listener.
         */
        static class DeleteCarClickListener implements View.OnClickListener {

            final DeleteCarLongClickListener outer;

            DeleteCarClickListener(DeleteCarLongClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(View v) {
                outer.adapter.deleteRecord(outer.record);
            }
        }
    }

    /**
     * Long-press handler for picking-mode rows; every long press opens the delete-or-set-default
     * dialog and consumes the event.
     */
    static class DeleteLongClickListener implements View.OnLongClickListener {

        final CarAttestationAdapter adapter;
        final UserVehicleRecord record;

        DeleteLongClickListener(CarAttestationAdapter adapter, UserVehicleRecord record) {
            this.adapter = adapter;
            this.record = record;
        }

        @Override
        public boolean onLongClick(View v) {
            DialogHelper.showDeleteOrSetDefaultDialog(adapter.fragment.getActivity(), new DeleteClickListener(this));
            return true;
        }

        static class DeleteClickListener implements View.OnClickListener {

            final DeleteLongClickListener outer;

            DeleteClickListener(DeleteLongClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(View v) {
                // Only the delete button's id is acted on; clicks with any other id do nothing
                // here.
                switch (v.getId()) {
                    case R.id.delete:
                        outer.adapter.deleteRecord(outer.record);
                        break;
                }
            }
        }
    }
}
