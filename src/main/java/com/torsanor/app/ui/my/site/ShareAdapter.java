/*
 * Shows a user's charging-station share records in a RecyclerView, with an optional load-more
 * footer as the last row. onCreateViewHolder, getItemViewType, getItemCount and getShareItem
 * follow one rule: when auto-load is enabled the list gains one extra type 1 row at the end, and
 * every other row is a type 0 record. The owning fragment's class decides how a record row is
 * filled. Inside ShareFragment a row shows review state and opens the share's detail on tap; under
 * any other owner it shows edit state. The adapter also supplies the gap and drawable that the
 * divider decoration draws between rows.
 */
package com.torsanor.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.PlugShare;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareAdapter extends BaseRecyclerAdapter<PlugShare, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    /**
     * The owning fragment. Its class picks the binding mode, and for ShareFragment it also
     * supplies the handler and subscription registry that loadShareDetail uses.
     */
    private Fragment fragment;
    private int itemSpacing;
    /**
     * Returned by getDivider for every position; it is loaded once from a color resource.
     */
    private Drawable defaultBackground;

    public ShareAdapter(Fragment fragment, List<PlugShare> items,
                        EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), items, loadMoreCallback);
        this.fragment = fragment;
        // Converts 10dp to pixels once. getDividerSize returns this gap for every row.
        itemSpacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        defaultBackground=ResourcesCompat.getDrawable(activity.getResources(),R.color.bgH1,activity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a record row bound through DataHolder; type 1 inflates the footer, which
        // reports to itemListener.
        switch (viewType) {
            case 0:
                return new ShareAdapter.DataHolder(inflater.inflate(R.layout.item_plug_share, parent, false));
            case 1:
                return new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false),
                        itemListener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                bindShareInfo((DataHolder) holder, this.getShareItem(position));
                break;
            case 1:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With auto-load on, the last position is the footer. Example: 5 shares give getItemCount
        // 6, so position 5 is type 1 and positions 0 to 4 are type 0.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public PlugShare getShareItem(int position) {
        // Returns null for the footer position so a caller never reads past the end of the
        // records; onBindViewHolder calls this only for type 0 rows.
        if (itemListener.isAutoLoadEnabled() && (position == getItemCount() - 1)) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    private void bindShareInfo(final DataHolder holder, final PlugShare info) {
        holder.mIcon.setImageBitmap(SpotUtils.getPlugTypeBitmap(fragment.getActivity(), info.getPlugType()));
        // ctime holds seconds. It is cast to long before the multiplication so the product cannot
        // overflow an int; for example, 1,500,000,000 times 1000 is 1,500,000,000,000, far above
        // the int limit of 2,147,483,647.
        holder.mDate.setText(FormatUtils.formatMillis((long) info.getCtime() * 1000, "yyyy-MM-dd HH:mm"));
        // Covers both null and empty names, so a null name is never concatenated into the text
        // "null".
        if(TextUtils.isEmpty(info.getName())){
            holder.mChargerName.setText("充电站");
        }else {
            holder.mChargerName.setText(info.getName() + "充电站");
        }
        // Only ShareFragment owners reach bindAuditState, which is what keeps the cast to
        // ShareFragment in loadShareDetail valid.
        if (fragment instanceof ShareFragment) {
            bindAuditState(holder, info);
        } else {
            bindEditState(holder, info);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    @Override
    public Drawable getDivider(int leftPosition, RecyclerView parent) {
        return defaultBackground;
    }

    private void bindAuditState(DataHolder holder, final PlugShare info) {
        // The label stays selected for every status except 300, which clears it. Codes outside the
        // listed ones show the fallback label.
        holder.mState.setSelected(true);
        switch (info.getStatus()) {
            case 20:
                holder.mState.setText("待审核");
                break;
            case 250:
                holder.mState.setText("审核未通过");
                break;
            case 300:
                holder.mState.setSelected(false);
                holder.mState.setText("审核通过");
                break;
            case 9999:
                holder.mState.setText("已取消分享");
                break;
            default:
                holder.mState.setText("未知");
        }
        // The second line is built from the plug type, which ShareFragment fills in from the local
        // spot table before the records reach this adapter.
        holder.mPayName.setText(SpotUtils.getSpotTypeShortName(info.getPlugType()) + "充电站");
        // A new listener is set on each bind, so a recycled row always opens the record it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShareDetail(info.getId());
            }

        });
    }

    private void bindEditState(DataHolder holder, final PlugShare info) {
        holder.mBlackIcon.setVisibility(View.GONE);
        holder.mState.setSelected(true);
        // Uses a different set of codes from bindAuditState; here only 800 clears the selected
        // state.
        switch (info.getStatus()) {
            case 1:
                holder.mState.setText("待审核");
                break;
            case 100:
                holder.mState.setText("审核中");
                break;
            case 200:
                holder.mState.setText("审核未通过");
                break;
            case 800:
                holder.mState.setSelected(false);
                holder.mState.setText("审核通过");
                break;
            case -9999:
                holder.mState.setText("已删除");
                break;
            default:
                holder.mState.setText("未知");
        }
        // The edit type picks the second line's text. Type 4 also blanks the status label set just
        // above, so this switch must run after the status switch.
        switch (info.getEditStatus()) {
            case 1:
                holder.mPayName.setText("提交新的充电站");
                break;
            case 2:
                holder.mPayName.setText("编辑基本信息");
                break;
            case 3:
                holder.mPayName.setText("编辑设备信息");
                break;
            case 4:
                holder.mPayName.setText("添加验证信息");
                holder.mState.setText("");
                break;
            case 5:
                holder.mPayName.setText("编辑充电站信息");
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void loadShareDetail(String id) {
        // The dialog is shown before the request starts, and both the success path and the error
        // path dismiss it before acting on the outcome.
        BaseDialog dialog = BaseDialog.create(fragment.getActivity());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        // The request runs on the io scheduler and is retried on timeout. Its result is delivered
        // on ShareFragment's handler, so both callbacks touch the UI on that handler's thread.
        Subscription subscription = ApiFactory.createMyApi().getCollectDetail(id, null)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(((ShareFragment) fragment).getHandler()))
                .subscribe(
                        new Action1<MyApi.ShareInfo>() {
                            @Override
                            public void call(MyApi.ShareInfo info) {
                                dialogPlus.dismiss();
                                if (info.isSuccess()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("stationInfo", info.getData());
                                    // Request code 3 is the one ShareFragment.onActivityResult
                                    // checks, so coming back from the detail screen reloads the
                                    // list from its first page.
                                    ActivityLauncher.startFragmentForResult(fragment, ShareSecondFragment.class, bundle, 3);
                                } else {
                                    ToastUtils.showMessage(info.getMessage());
                                }
                            }
                        },
                        // Error handling
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialogPlus.dismiss();
                                ToastUtils.showNetworkError();
                            }
                        }
                );
        ((ShareFragment) fragment).addCallback(subscription);
    }

    /**
     * Holds the views of one record row; ButterKnife.bind fills these fields through
     * ShareAdapter$DataHolder$$ViewBinder.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.recordName)
        TextView mChargerName;
        @Bind(R.id.payName)
        TextView mPayName;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.status)
        TextView mState;
        @Bind(R.id.black_icon)
        TextView mBlackIcon;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        if (position == getItemCount()) {
            return 0;
        }
        return itemSpacing;
    }
}
