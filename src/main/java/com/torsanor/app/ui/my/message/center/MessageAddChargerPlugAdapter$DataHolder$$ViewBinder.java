/*
 * Fills each view field of the adapter's item holder from the holder's layout and clears the
 * fields again. bind looks up every view by id in source, casts it to the field's type and stores
 * it on the target. unbind sets the same fields to null so the holder stops referring to the
 * views. The holder's constructor calls ButterKnife.bind, which runs this bind, so the fields are
 * filled before the constructor touches mList.
 */
package com.torsanor.app.ui.my.message.center;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MessageAddChargerPlugAdapter$DataHolder$$ViewBinder<T extends MessageAddChargerPlugAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    public MessageAddChargerPlugAdapter$DataHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup here is required and carries a description naming the field, so an item
        // layout missing one of these ids, or holding a view of another type, makes binding throw
        // with a message that names the field.
        target.mCompany = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.company, "field \'mCompany\'"), R.id.company, "field \'mCompany\'");
        target.mLocationInWhere = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.location_in_where, "field \'mLocationInWhere\'"), R.id.location_in_where, "field \'mLocationInWhere\'");
        target.mRating = (RatingBar)finder.castView((View)finder.findRequiredView(source, R.id.rating, "field \'mRating\'"), R.id.rating, "field \'mRating\'");
        target.mScore = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.score, "field \'mScore\'"), R.id.score, "field \'mScore\'");
        target.mRatingLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.rating_layout, "field \'mRatingLayout\'"), R.id.rating_layout, "field \'mRatingLayout\'");
        target.mPriceText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.price_text, "field \'mPriceText\'"), R.id.price_text, "field \'mPriceText\'");
        target.mTvServerDesc = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_server_desc, "field \'mTvServerDesc\'"), R.id.tv_server_desc, "field \'mTvServerDesc\'");
        target.mTvPlugState = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_plug_state, "field \'mTvPlugState\'"), R.id.tv_plug_state, "field \'mTvPlugState\'");
        target.mPlugParameterLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.plug_parameter_layout, "field \'mPlugParameterLayout\'"), R.id.plug_parameter_layout, "field \'mPlugParameterLayout\'");
        target.mPlugLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.plug_layout, "field \'mPlugLayout\'"), R.id.plug_layout, "field \'mPlugLayout\'");
        target.mDate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.date, "field \'mDate\'"), R.id.date, "field \'mDate\'");
        target.mNavigation = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.navigation, "field \'mNavigation\'"), R.id.navigation, "field \'mNavigation\'");
        target.mList = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.list, "field \'mList\'"), R.id.list, "field \'mList\'");
        // mTagsLayout is declared as a plain View, so it is stored without a cast and any view
        // type with this id is accepted.
        target.mTagsLayout = (View)finder.findRequiredView(source, R.id.tags_layout, "field \'mTagsLayout\'");
        target.mTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field \'mTime\'"), R.id.time, "field \'mTime\'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; listeners and adapters that were set on the views stay on
        // the views themselves.
        target.mCompany = null;
        target.mLocationInWhere = null;
        target.mRating = null;
        target.mScore = null;
        target.mRatingLayout = null;
        target.mPriceText = null;
        target.mTvServerDesc = null;
        target.mTvPlugState = null;
        target.mPlugParameterLayout = null;
        target.mPlugLayout = null;
        target.mDate = null;
        target.mNavigation = null;
        target.mList = null;
        target.mTagsLayout = null;
        target.mTime = null;
    }
}
