/*
 * Feeds a RecyclerView with saved route plans and appends an optional auto-load row and an
 * always-present footer row after them. getItemCount adds those extra rows to the base list size,
 * and getItemViewType picks a type code from the position so that only the last one or two
 * positions differ; onCreateViewHolder and onBindViewHolder switch on the same three codes. Each
 * route row goes through bindRoute, which restores a recycled DataHolder with resetViews, shows as
 * many stop labels as the route has via spots, fills the date and duration text and attaches a
 * click handler. A click stores the chosen plan on the fragment and opens the detail screen,
 * asking first when the plan is at least three days old.
 */
package com.torsanor.app.ui.route;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.PathPlanPOI;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.view.recyclerView.Footer;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Date;
import java.util.List;

class MyRouteAdapter extends BaseRecyclerAdapter<PathPlan, RecyclerView.ViewHolder> {

    /**
     * Kept for its activity, context and setSelectedPlan, and as the fragment that receives the
     * detail screen's result.
     */
    private final MyRouteFragment fragment;

    MyRouteAdapter(MyRouteFragment fragment, List<PathPlan> itemList) {
        // The fragment is passed twice, as the source of the activity and as the third argument of
        // the base adapter.
        super(fragment.getActivity(), itemList, fragment);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type code other than 1, 2 or 3, since the switch has no default
        // branch.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 3: // footer
                holder = new Footer.Holder(inflater.inflate(R.layout.item_footer_article, parent, false));
                break;
            case 1: // route item
                holder = new DataHolder(inflater.inflate(R.layout.item_my_route, parent, false));
                break;
            case 2: // auto load more
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than taken from the holder, so this must
        // agree with getItemViewType; the footer (type 3) is never bound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                bindRoute((DataHolder) holder, getRoute(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position because getItemCount always adds one row for
        // it.
        if (position == getItemCount() - 1) {
            return 3;
        }

        // show load more if enabled
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 2) {
            // With auto-load on, the row before the footer is the load-more row: for 5 plans the
            // count is 7, positions 0 to 4 are routes, 5 is load-more and 6 is the footer.
            return 2;
        }
        return 1;
    }

    /**
     * Positions map straight to list indexes, since the extra rows only ever follow the plans.
     */
    public PathPlan getRoute(int position) {
        return super.getItem(position);
    }

    private void bindRoute(DataHolder viewHolder, final PathPlan route) {
        // Holders are recycled and the branches below only hide views, so everything is made
        // visible again first; skipping this would leave views hidden by a previous, shorter
        // route.
        viewHolder.resetViews();

        List<Spot> points = route.getViaSpots();
        // Stop count is the via spots plus start and end; a null list and an empty list both give
        // 2, and any non-null list reaching a case of 3 or more has at least count minus 2
        // entries.
        int count = points == null ? 2 : points.size() + 2;
        PathPlanPOI start = route.getOrigin();
        PathPlanPOI end = route.getDestination();
        // Each case sets label text and drawables for the stops it uses and hides the rest; up to
        // two via spots fit on the first row, so rows 2 and 3 are removed there, while from three
        // via spots the end label moves to point5 or later.
        switch (count) {
            case 2:
                // Every label removes all occurrences of the same two fixed substrings from the
                // name before showing it.
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                // INVISIBLE rather than GONE keeps the space of the unused middle slots, so start
                // and end stay where they are.
                viewHolder.mPoint2.setVisibility(View.INVISIBLE);
                viewHolder.mPoint3.setVisibility(View.INVISIBLE);
                viewHolder.mPoint4.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_end);
                viewHolder.mRow2.setVisibility(View.GONE);
                viewHolder.mRow3.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                // With exactly one via spot it goes in the separate centre label, which resetViews
                // had hidden with GONE.
                viewHolder.mPointCenter.setText(points.get(0).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPointCenter.setVisibility(View.VISIBLE);
                viewHolder.mPoint2.setVisibility(View.INVISIBLE);
                viewHolder.mPoint3.setVisibility(View.INVISIBLE);
                viewHolder.mPoint4.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPointCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_end);
                viewHolder.mRow2.setVisibility(View.GONE);
                viewHolder.mRow3.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint2.setText(points.get(0).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint3.setText(points.get(1).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint4.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_end);
                viewHolder.mRow2.setVisibility(View.GONE);
                viewHolder.mRow3.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint2.setText(points.get(0).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint3.setText(points.get(1).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint4.setText(points.get(2).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint5.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                // From point5 on the end or via marker is given as the top drawable instead of the
                // bottom one used by point1 to point4.
                viewHolder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                viewHolder.mMore.setVisibility(View.INVISIBLE);
                // For three via spots the lines and labels beyond point5 are hidden, as is the
                // more indicator; each later case hides fewer of them.
                viewHolder.mLine3.setVisibility(View.INVISIBLE);
                viewHolder.mLine4.setVisibility(View.INVISIBLE);
                viewHolder.mLine5.setVisibility(View.INVISIBLE);
                viewHolder.mPoint6.setVisibility(View.INVISIBLE);
                viewHolder.mPoint7.setVisibility(View.INVISIBLE);
                viewHolder.mPoint8.setVisibility(View.INVISIBLE);
                break;
            case 6:
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint2.setText(points.get(0).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint3.setText(points.get(1).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint4.setText(points.get(2).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint5.setText(points.get(3).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint6.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                viewHolder.mMore.setVisibility(View.INVISIBLE);
                viewHolder.mLine4.setVisibility(View.INVISIBLE);
                viewHolder.mLine5.setVisibility(View.INVISIBLE);
                viewHolder.mPoint7.setVisibility(View.INVISIBLE);
                viewHolder.mPoint8.setVisibility(View.INVISIBLE);
                break;
            case 7:
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint2.setText(points.get(0).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint3.setText(points.get(1).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint4.setText(points.get(2).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint5.setText(points.get(3).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint6.setText(points.get(4).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint7.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                viewHolder.mMore.setVisibility(View.INVISIBLE);
                viewHolder.mLine5.setVisibility(View.INVISIBLE);
                viewHolder.mPoint8.setVisibility(View.INVISIBLE);
                break;
            case 8:
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint2.setText(points.get(0).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint3.setText(points.get(1).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint4.setText(points.get(2).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint5.setText(points.get(3).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint6.setText(points.get(4).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint7.setText(points.get(5).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint8.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint8.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                viewHolder.mMore.setVisibility(View.INVISIBLE);
                break;
            // Reached for nine or more stops, that is seven or more via spots; only the first six
            // are shown, so for seven via spots the seventh is dropped, and mMore is left visible
            // from resetViews.
            default:
                viewHolder.mPoint1.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint2.setText(points.get(0).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint3.setText(points.get(1).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint4.setText(points.get(2).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint5.setText(points.get(3).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint6.setText(points.get(4).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint7.setText(points.get(5).getCityCNName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint8.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
                viewHolder.mPoint1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_list_start);
                viewHolder.mPoint2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_point);
                viewHolder.mPoint5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_point, 0, 0);
                viewHolder.mPoint8.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_end, 0, 0);
                viewHolder.mLine2.setVisibility(View.VISIBLE);
                break;
        }

        // Start and end names are also shown in their own labels, with the same substrings removed
        // as in the stop labels.
        viewHolder.mStartCity.setText(start.getName().replace("\u5e02", "").replace("特别行政区", ""));

        viewHolder.mEndCity.setText(end.getName().replace("\u5e02", "").replace("特别行政区", ""));
        // Create time is treated as seconds and multiplied by 1000 for the millisecond formatter;
        // zero or a negative value shows an empty date.
        if (route.getCreateTime() > 0) {
            String time = FormatUtils.formatMillis(route.getCreateTime() * 1000L, "yyyy.MM.dd");
            viewHolder.mTime.setText(time);
        } else {
            viewHolder.mTime.setText("");
        }

        // Hint starts with the via spot count, or 0 when the list is null, followed by a fixed
        // separator.
        StringBuilder hint = new StringBuilder();
        hint.append(points == null ? 0 : points.size()).append("站/");
        // Duration is in seconds and the hour part is added only from 3600 on; 5400 gives 1 hour
        // and then 5400 / 60 % 60 = 30 minutes.
        if (route.getDuration() >= 60 * 60) {
            hint.append(route.getDuration() / 3600).append("小时");
        }
        // Minutes are always appended, even when zero: 3600 gives 1 hour and 0 minutes, 2700 gives
        // only 45 minutes.
        hint.append(route.getDuration() / 60 % 60);
        hint.append("分").append("\n");
        viewHolder.mHint.setText(hint.toString());

        // A new listener is set on each bind so the click refers to the route now shown in this
        // recycled row.
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics event is logged before the age check, so both branches below count the
                // view.
                AnalyticsHelper.onEvent(fragment.getActivity(), "查看规划的路线--行程规划");
                // 如果创建时间超过3天提示重新规划
                if (new Date().getTime() - route.getCreateTime() * 1000L >= 3 * 24 * 60 * 60 * 1000) {
                    // At least 3 days old means 259,200,000 ms between now and the create time; a
                    // create time of 0 makes the age the whole current epoch time, so this dialog
                    // always appears for such plans.
                    MessageDialog.create(fragment.getContext(), "很遗憾", "该规划记录可能已经失效，建议重新规划", "继续查看", new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View v) {
                            dialog.dismiss();
                            // Selected plan is stored on the fragment before launching, the same
                            // steps as the direct branch, with request code 200.
                            fragment.setSelectedPlan(route);
                            Bundle param = new Bundle();
                            param.putSerializable("data", route);
                            ActivityLauncher.startFragmentForResult(fragment, NavigationRouteDetailFragment.class, param, 200);
                        }
                    }, "重新规划", new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View v) {
                            dialog.dismiss();
                            // Other dialog button closes the whole hosting activity rather than
                            // only the dialog.
                            fragment.getActivity().finish();
                        }
                    }).show();
                } else {
                    // Plans younger than three days open the detail screen directly, with the
                    // route passed under the key "data".
                    fragment.setSelectedPlan(route);
                    Bundle param = new Bundle();
                    param.putSerializable("data", route);
                    ActivityLauncher.startFragmentForResult(fragment, NavigationRouteDetailFragment.class, param, 200);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        int autoLoad = 0;
        if (itemListener.isAutoLoadEnabled()) {
            autoLoad = 1;
        }

        // Adds one row for the footer always and one more for the load-more row when auto-load is
        // on; with an empty list and auto-load off the count is still 1.
        return super.getItemCount() + autoLoad + 1;
    }

    interface RouteListener {
    }

    /**
     * Holds the views of one route row: eight stop labels plus a centre label, five dashed lines,
     * three rows, a more indicator and the date, start, end and hint labels.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root)
        View mRoot;

        @Bind(R.id.line1)
        DashedLineView mLine1;

        @Bind(R.id.line2)
        DashedLineView mLine2;

        @Bind(R.id.line3)
        DashedLineView mLine3;

        @Bind(R.id.line4)
        DashedLineView mLine4;

        @Bind(R.id.line5)
        DashedLineView mLine5;

        /**
         * Used only when the route has exactly one via spot; every other stop count leaves it
         * hidden.
         */
        @Bind(R.id.point_center)
        TextView mPointCenter;

        @Bind(R.id.point1)
        TextView mPoint1;

        @Bind(R.id.point2)
        TextView mPoint2;

        @Bind(R.id.point3)
        TextView mPoint3;

        @Bind(R.id.point4)
        TextView mPoint4;

        @Bind(R.id.point5)
        TextView mPoint5;

        @Bind(R.id.point6)
        TextView mPoint6;

        @Bind(R.id.point7)
        TextView mPoint7;

        @Bind(R.id.point8)
        TextView mPoint8;

        /**
         * Hidden by every case up to eight stops, so it is only seen when some via spots are left
         * out.
         */
        @Bind(R.id.more)
        ImageView mMore;

        @Bind(R.id.row1)
        View mRow1;

        /**
         * Removed with GONE when the route has two to four stops, and shown otherwise.
         */
        @Bind(R.id.row2)
        View mRow2;

        @Bind(R.id.row3)
        View mRow3;

        @Bind(R.id.time)
        TextView mTime;

        /**
         * Shows the origin name again, separate from the first stop label.
         */
        @Bind(R.id.start)
        TextView mStartCity;

        @Bind(R.id.end)
        TextView mEndCity;

        @Bind(R.id.hint)
        TextView mHint;

        public DataHolder(View itemView) {
            super(itemView);
            // Fields stay null until this bind call, so the colour calls below must come after it.
            ButterKnife.bind(this, itemView);
            // All five dashed lines get the same colour value once per holder, since bindRoute
            // changes only their visibility.
            mLine1.setColor(0xff999999);
            mLine2.setColor(0xff999999);
            mLine3.setColor(0xff999999);
            mLine4.setColor(0xff999999);
            mLine5.setColor(0xff999999);
        }

        /**
         * Undoes every visibility change bindRoute can make: all stop labels, lines, rows and the
         * more indicator become VISIBLE, while the centre label is set to GONE because only one
         * stop count uses it.
         */
        void resetViews() {
            mPointCenter.setVisibility(View.GONE);
            mPoint1.setVisibility(View.VISIBLE);
            mPoint2.setVisibility(View.VISIBLE);
            mPoint3.setVisibility(View.VISIBLE);
            mPoint4.setVisibility(View.VISIBLE);
            mPoint5.setVisibility(View.VISIBLE);
            mPoint6.setVisibility(View.VISIBLE);
            mPoint7.setVisibility(View.VISIBLE);
            mPoint8.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.VISIBLE);
            mLine4.setVisibility(View.VISIBLE);
            mLine5.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.VISIBLE);
            mRow1.setVisibility(View.VISIBLE);
            mRow2.setVisibility(View.VISIBLE);
            mRow3.setVisibility(View.VISIBLE);
        }
    }

}
