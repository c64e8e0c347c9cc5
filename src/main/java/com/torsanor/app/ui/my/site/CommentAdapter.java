/*
 * Binds each SocialModel into an item_comment row in one of three modes, chosen by the commentType
 * fixed at construction: a scored comment with photos, a question prefixed with an icon, or a
 * verification result. Each mode hides the sections the other modes use. It then passes the
 * content through TopicLinkParser to get linked topic text, formats the creation time and fills
 * the shared spot summary through bindSpot. Tapping a row opens SpotCommentDetailFragment with the
 * item. The expanded state of each row's text is kept by position in one shared map.
 */
package com.torsanor.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.panel.comment.CenteredImageSpan;
import com.torsanor.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.utils.CityUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.LinkTouchMovementMethod;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 说明: 评论的适配器
 */
class CommentAdapter extends BaseRecyclerAdapter<SocialModel> implements ListDividerDecoration.DividerProvider {

    /**
     * Host fragment; supplies the activity context for views, spans and emoji, the Glide request
     * owner and the starting point for the detail and photo screens.
     */
    private Fragment fragment;

    /**
     * Gap in pixels between rows, 10dp converted once in the constructor and returned by
     * getDividerSize for every row but the first.
     */
    private int itemSpacing;

    /**
     * Expanded flag per layout position, shared by comment and question rows, so a long text keeps
     * its expanded or collapsed state when its view is recycled and bound again.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    /**
     * Maps province or district codes to city info for the spot location line; while null the
     * location text stays blank.
     */
    private Map<String, ConfigCityInfo> cityInfoMap;

    /**
     * Selects the binding in convert: 11 comment, 12 question, 13 verify; for any other value
     * convert binds nothing.
     */
    private int commentType = 0;

    CommentAdapter(Fragment fragment, List<SocialModel> data, int commentType) {
        super(R.layout.item_comment, data);
        this.fragment = fragment;
        this.commentType = commentType;
        itemSpacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their old location text until
     * they are bound again.
     */
    public void setCityInfoMap(Map<String, ConfigCityInfo> cityInfoMap) {
        this.cityInfoMap = cityInfoMap;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SocialModel item) {
        switch (commentType) {
            case 11:
                bindComment(helper, item);
                break;
            case 12:
                bindQuestion(helper, item);
                break;
            case 13:
                bindVerify(helper, item);
                break;
        }
    }

    /**
     * 评论
     */
    private void bindComment(final BaseViewHolder helper, final SocialModel item) {
        // Sections owned by question and verify rows are hidden first because a recycled view may
        // still show them; comment_photos stays hidden unless bindPhotos finds images.
        helper.setVisible(R.id.verify_layout, false);
        helper.setVisible(R.id.question_content, false);
        helper.setVisible(R.id.comment_photos, false);

        helper.setVisible(R.id.comment_layout, true);
        helper.setVisible(R.id.comment_title, true);

        final ExpandableTextView expandTextView = (ExpandableTextView) helper.getView(R.id.comment_title);
        // The parser's converted text becomes the spannable, and applyTopicLinks is given the same
        // parser to mark topics on that text.
        final TopicLinkParser parser = new TopicLinkParser(item.getContent());
        SpannableString s = new SpannableString(parser.convertLinks());
        MainPageUtils.applyTopicLinks(fragment.getActivity(), s, parser);

        // Emoji are sized to the content view's current font size so they sit in line with the
        // text.
        int textSize = (int) expandTextView.contentView.getTextSize();
        EmojiconHandler.addEmojis(fragment.getActivity(), s, textSize, 1, textSize);

        // Restores this position's state from expandedStates instead of always starting collapsed.
        expandTextView.setTextWithState(s, expandedStates, helper.getLayoutPosition());
        expandTextView.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        // While expanded, the toggle offers to collapse; while collapsed, it offers to read the
        // full text.
        expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandToggle, boolean expanded) {
                if (expanded) {
                    expandToggle.setText("收起");
                } else {
                    expandToggle.setText("查看全文");
                }
            }
        });
        // Shown as 打分:4分 for a score of 4.
        helper.setText(R.id.comment_score, "打分:" + item.getScore() + "分");
        // ctime is treated as seconds; multiplying by 1000L does the arithmetic in long and gives
        // milliseconds for the formatter.
        helper.setText(R.id.date, FormatUtils.formatMillis(
                item.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        bindPhotos(helper, item);

        // The row, the expandable wrapper and its inner text all get this listener, so a tap on
        // the text also opens the detail with the item passed as the serialized data argument.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, bundle);
            }
        };

        helper.itemView.setOnClickListener(listener);
        expandTextView.setOnClickListener(listener);
        expandTextView.contentView.setOnClickListener(listener);

        bindSpot(helper, item);
    }

    /**
     * 问答
     */
    private void bindQuestion(BaseViewHolder helper, final SocialModel item) {
        // Same hiding as the comment mode, except the comment layout and title are also hidden and
        // only the question text is shown.
        helper.setVisible(R.id.verify_layout, false);

        helper.setVisible(R.id.comment_layout, false);
        helper.setVisible(R.id.comment_title, false);
        helper.setVisible(R.id.comment_photos, false);

        helper.setVisible(R.id.question_content, true);
        ExpandableTextView expandTextView = (ExpandableTextView) helper.getView(R.id.question_content);

        // The two spaces separate the icon that replaces the placeholder from the content; content
        // 你好 ends up as the icon, two spaces, then 你好.
        String question = "占位" + "  " + item.getContent();
        StringBuilder text = new StringBuilder(question);

        // The icon span below covers offsets 0 to 2. This assumes parser.convertLinks() still starts
        // with the placeholder.
        final TopicLinkParser parser = new TopicLinkParser(text.toString());
        SpannableString s = new SpannableString(parser.convertLinks());
        // 用图标替换开头的占位文字
        s.setSpan(new CenteredImageSpan(fragment.getActivity(), R.drawable.ic_btn_ask, 1),
                0, "占位".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Topic links are applied after the icon span, on the same spannable.
        MainPageUtils.applyTopicLinks(fragment.getActivity(), s, parser);

        int textSize = (int) expandTextView.contentView.getTextSize();
        EmojiconHandler.addEmojis(fragment.getActivity(), s, textSize, 1, textSize);

        expandTextView.setTextWithState(s, expandedStates, helper.getLayoutPosition());
        expandTextView.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandToggle, boolean expanded) {
                if (expanded) {
                    expandToggle.setText("收起");
                } else {
                    expandToggle.setText("查看全文");
                }
            }
        });
        helper.setText(R.id.date, FormatUtils.formatMillis(
                item.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // Question rows hide comment_photos just above, but a question with images makes the strip
        // visible again here.
        bindPhotos(helper, item);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, bundle);
            }
        };

        helper.itemView.setOnClickListener(listener);
        expandTextView.setOnClickListener(listener);
        expandTextView.contentView.setOnClickListener(listener);

        bindSpot(helper, item);
    }

    /**
     * 验证
     */
    private void bindVerify(BaseViewHolder helper, final SocialModel item) {
        // Verify rows show only verify_layout; the text is not expandable and no photos are bound.
        helper.setVisible(R.id.verify_layout, true);

        helper.setVisible(R.id.comment_layout, false);
        helper.setVisible(R.id.comment_title, false);
        helper.setVisible(R.id.comment_photos, false);
        helper.setVisible(R.id.question_content, false);

        TextView status = (TextView) helper.getView(R.id.verify_status);
        TextView info = (TextView) helper.getView(R.id.verify_name);

        int verify = item.getVerificationResult();
        // Only a result of 1 shows success with the status selected; any other value shows failure
        // with the status unselected.
        if (verify == 1) {
            status.setText("充电成功");
            status.setSelected(true);
        } else {
            status.setText("充电失败");
            status.setSelected(false);
        }
        helper.setText(R.id.date, FormatUtils.formatMillis(
                item.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));

        TopicLinkParser parser = new TopicLinkParser(item.getContent());
        SpannableString s = new SpannableString(parser.convertLinks());
        MainPageUtils.applyTopicLinks(fragment.getActivity(), s, parser);
        // Content goes to verify_name as linked text, with no emoji processing and no expand
        // state.
        info.setText(s);
        info.setMovementMethod(LinkTouchMovementMethod.getInstance());

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                ActivityLauncher.startFragment(fragment, SpotCommentDetailFragment.class, bundle);
            }
        };

        // Only the row gets the click listener here, not the info text.
        helper.itemView.setOnClickListener(listener);

        bindSpot(helper, item);
    }

    /**
     * Fills the spot summary when item.spot is present and hides it otherwise.
     */
    private void bindSpot(BaseViewHolder helper, final SocialModel item) {
        final RatingBar ratingBar = (RatingBar) helper.getView(R.id.rating);
        final Spot spot = item.spot;
        // Location is cleared before the null check so a recycled row never keeps an earlier
        // spot's place name, even when the lookup below is skipped.
        helper.setVisible(R.id.plug_layout, spot != null);
        helper.setText(R.id.location, "");
        if (spot != null) {
            helper.setImageDrawable(R.id.plug_type_image, SpotUtils.getPlugTypeDrawable(fragment.getActivity(), spot));
            ratingBar.setRating(spot.getScore());
            helper.setText(R.id.plug_name, spot.getName());
            // Lookup runs only for a loaded map and a six-character code. Province and district
            // are looked up separately and a missing one prints as empty, so finding only the
            // province gives its name followed by a space.
            if (cityInfoMap != null && spot.getCityCode() != null && spot.getCityCode().length() == 6) {
                String cityCode = spot.getCityCode();
                String provinceCode = CityUtils.toProvinceCode(cityCode);
                String districtCode = CityUtils.validCode(cityCode);
                ConfigCityInfo province = cityInfoMap.get(provinceCode);
                ConfigCityInfo district = cityInfoMap.get(districtCode);
                helper.setText(R.id.location, (province != null ? province.getName() : "")
                        + " " + (district != null ? district.getName() : ""));
            }

            helper.setText(R.id.plug_type, SpotUtils.getSpotTypeName(spot));
            helper.setText(R.id.operator_type, SpotUtils.getOperateTypeName(spot));
            helper.setText(R.id.plug_state, SpotUtils.getStateName(spot));

            // A service code of 0 selects the inner-service icon; otherwise a status of -9999
            // selects the maintain icon; when neither holds, the icon is hidden. Service code 0
            // wins when both hold.
            boolean serviceCode = spot.getServiceCode() == 0;
            if (serviceCode || spot.getStatus() == -9999) {
                helper.setImageResource(R.id.plug_state_icon, serviceCode ? R.drawable.ic_charger_detail_innerservice
                        : R.drawable.ic_charger_detail_maintain);
                helper.setVisible(R.id.plug_state_icon, true);
            } else {
                helper.setVisible(R.id.plug_state_icon, false);
            }

        }
    }

    /**
     * 图片
     */
    private void bindPhotos(BaseViewHolder helper, final SocialModel item) {
        // Returns early on null or empty images without touching the layout, so the strip stays as
        // each caller left it, which is hidden.
        LinearLayout layout = (LinearLayout) helper.getView(R.id.comment_photos);

        final List<ImageURL> images = item.getImages();
        if (images == null || images.size() == 0) {
            return;
        }

        // URLs of all images are collected, not only the three shown, so the photo viewer gets the
        // full list.
        final List<String> imageUrls = new ArrayList<>();
        for (ImageURL imageURL : images) {
            imageUrls.add(imageURL.getImageUrl());
        }

        layout.setVisibility(View.VISIBLE);
        // Old thumbnails are removed because the row view may be recycled from another item.
        layout.removeAllViews();
        int msize = images.size();
        // At most three thumbnails: 2 images give 2, 5 give 3.
        int size = msize <= 3 ? images.size() : 3;
        for (int index = 0; index < size; index++) {
            // Inflated with a null parent, so the item layout root's layout params are not applied
            // when the view is added.
            View view = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.item_comment_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(fragment).load(images.get(index).getImageUrl());
            request.placeholder(R.drawable.ic_default_image);
            request.centerCrop();
            request.into(imageView);
            // Copied into a final local so each thumbnail opens the viewer at its own index.
            final int position = index;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openPhotoViewer(fragment, imageUrls, position);
                }
            });
            // The last thumbnail shown carries the total count when more than one is shown: 5
            // images put 5张 on the third, 2 images put 2张 on the second, and a single image gets
            // no label.
            if (index == size - 1 && size != 1) {
                TextView imageSize = (TextView) view.findViewById(R.id.image_size);
                imageSize.setVisibility(View.VISIBLE);
                imageSize.setText(images.size() + "张");
            }
            layout.addView(view);
        }
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // The first row gets size 0; every other row gets itemSpacing.
        if (position == 0) {
            return 0;
        }
        return itemSpacing;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        // No drawable is supplied for any position; only the size differs per row.
        return null;
    }
}
