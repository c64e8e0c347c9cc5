/*
 * Grid adapter that draws one cell per ServiceData, with an icon, a title and an optional new tag,
 * and sends a tapped cell to its destination. A tap first logs an analytics event named after the
 * title. A link to the mall home page then opens the score mall page. A trip link in the app's own
 * schemes leads to login or route planning. Any other link that has a scheme goes to
 * DeepLinkNavigator. ServiceAdapter creates one of these per row and fills it through
 * setServiceList.
 */
package com.torsanor.app.ui.service;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.ServiceData;
import com.torsanor.app.ui.browse.ScoreMallBrowseFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;

import java.net.URLDecoder;
import java.util.List;

public class ServiceDataAdapter extends BaseAdapter {
    private final BaseFragment fragment;
    private List<ServiceData> serviceList;
    private Activity activity;

    /**
     * The activity is read once here, so the fragment must be attached when the adapter is built;
     * it is then used for inflation, image loading and launches.
     */
    public ServiceDataAdapter(BaseFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing until setServiceList is called.
        return serviceList != null ? serviceList.size() : 0;
    }

    @Override
    public ServiceData getItem(int position) {
        return serviceList != null ? serviceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ServiceData service = getItem(position);

        // A new cell is inflated and its ViewHolder stored as the tag, while a recycled cell
        // reuses its tag; the icon, name, tag visibility and click listener are then all reset for
        // the current item.
        if (convertView == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_service, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (service != null) {
            // Glide shows the placeholder until the image loads, then centre-crops the bitmap into
            // the icon.
            BitmapTypeRequest<String> request = Glide.with(activity).load(service.getImg()).asBitmap();
            request.placeholder(R.drawable.ic_default_image);
            request.centerCrop();
            request.into(new BitmapImageViewTarget(holder.service_icon));
            holder.service_name.setText(service.getTitle());

            int isnew = service.getIsnew();
            // Only an isnew value of exactly 1 shows the tag; 0 or any other value hides it.
            if (isnew == 1) {
                holder.new_tag.setVisibility(View.VISIBLE);
            } else {
                holder.new_tag.setVisibility(View.GONE);
            }

            holder.item_group_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.onEvent(activity, service.getTitle() + "-服务");
                    String link = service.getLink();
                    String title = service.getTitle();
                    // The link is URL-decoded before the check, so an encoded mall home link also
                    // matches, and a null link skips to the generic path.
                    boolean cond = link != null && URLDecoder.decode(link).contains("http://www.mall.example//integralMall/index");
                    if (cond) {
                        // The mall page opens with a fixed URL instead of the item's own link,
                        // plus flags that hide sharing and mark it as the mall home page.
                        Bundle args = new Bundle();
                        args.putString("url", "http://www.mall.example//integralMall/index");
                        args.putString("title", title);
                        args.putBoolean("hideShareView", true);
                        args.putBoolean("isMallHomePage", true);
                        ActivityLauncher.startActivity(activity, ScoreMallBrowseFragment.class, args);
                    } else {

                        // Links that are empty or have no scheme, such as a bare path, do nothing
                        // on tap.
                        if (TextUtils.isEmpty(link)) {
                            return;
                        }
                        Uri uri = Uri.parse(link);
                        String scheme = uri.getScheme();
                        if (scheme == null) {
                            return;
                        }
                        boolean cl = false;
                        // The "cl" and "torsanor" schemes get the same in-app handling.
                        switch (scheme) {
                            case "cl":
                            case "torsanor":
                                cl = true;
                                break;
                            default:
                                break;
                        }

                        if (cl) {
                            String host = uri.getHost();
                            switch (host) {
                                case "trip":
                                    cl = !App.isLoggedIn();
                                    if (cl) {
                                        DeepLinkNavigator.openLoginOrRegisterForResult(fragment, 0x2c);
                                    } else {
                                        AnalyticsHelper.onEvent(
                                                fragment.getActivity(),
                                                "进入自动规划条件页面--服务"
                                        );
                                        DeepLinkNavigator.openNavigationRoute(fragment.getActivity());
                                    }
                                    return;
                                default:
                                    break;
                            }
                        }
                        // Every other link, including other in-app hosts and any other scheme,
                        // goes to DeepLinkNavigator together with the cell's title.
                        DeepLinkNavigator.handleUri(activity, link, title);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Keeps the list by reference and redraws the grid; ServiceAdapter calls this once for each
     * row it binds.
     */
    public void setServiceList(List<ServiceData> serviceList) {
        this.serviceList = serviceList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.service_icon)
        ImageView service_icon;
        @Bind(R.id.service_name)
        TextView service_name;
        @Bind(R.id.item_group_layout)
        RelativeLayout item_group_layout;
        @Bind(R.id.new_tag)
        ImageView new_tag;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
