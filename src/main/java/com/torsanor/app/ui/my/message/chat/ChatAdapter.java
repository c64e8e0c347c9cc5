/*
 * Renders a chat conversation: each UserChatMessage becomes one row, followed by one footer row.
 * getItemViewType picks a row kind from the sender (the logged-in account on the right, others on
 * the left) and the message type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the row to a bindX method that starts with bindBase for avatar, date,
 * sending and error state. Clicks open detail screens through the owning ChatFragment, and
 * resending or deleting a failed message changes the shared items list and redraws the whole list.
 * Review cards show a province and city only after setCityInfoMap supplies a map.
 */
package com.torsanor.app.ui.my.message.chat;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.activities.UsedCarFragment;
import com.torsanor.app.ui.charging.panel.comment.CommentDialogs;
import com.torsanor.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.torsanor.app.ui.community.topic.detail.TopicDetailFragment;
import com.torsanor.app.ui.my.mainpage.ImageGridAdapter;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.message.chat.dialog.ReSendMessageDialog;
import com.torsanor.app.ui.other.PhotoFragment;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.ui.view.VideoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.Activities;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.text.LinkTouchMovementMethod;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;

import rx.Subscriber;
import rx.functions.Func1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class ChatAdapter extends BaseRecyclerAdapter<UserChatMessage, RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType. In each pair, LEFT inflates the layout for
     * other users and RIGHT the layout for the account user, and FOOTER marks the extra last
     * position. The values must stay distinct, because onCreateViewHolder and onBindViewHolder
     * switch on them.
     */
    private static final int TEXT_LEFT = 1;
    private static final int TEXT_RIGHT = 2;
    private static final int FOOTER = 3;
    private static final int IMAGE_LEFT = 4;
    private static final int IMAGE_RIGHT = 5;
    private static final int VIDEO_RIGHT = 6;
    private static final int VIDEO_LEFT = 7;
    private static final int FEED_BACK_LEFT = 8;
    private static final int FEED_BACK_RIGHT = 9;
    private static final int PLUG_COMMENT_RIGHT = 10;
    private static final int PLUG_COMMENT_LEFT = 11;
    private static final int TOPIC_RIGHT = 12;
    private static final int TOPIC_LEFT = 13;
    private static final int ARTICLE_RIGHT = 14;
    private static final int ARTICLE_LEFT = 15;
    private static final int RECOMMEND_CAR_RIGHT = 16;
    private static final int RECOMMEND_CAR_LEFT = 17;


    /**
     * Largest thumbnail box for image messages, in pixels. The field is static, so all adapter
     * instances share it, and each constructor call overwrites it with 180dp converted for that
     * activity's display.
     */
    private static int thumbWidth = 240;
    private static int thumbHeight = 240;
    /**
     * One player manager per adapter, passed to every VideoView row so all video rows share it;
     * the item-change callback does nothing.
     */
    private VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> playerManager = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData currentItemView) {
        }
    });

    /**
     * Owning screen: detail fragments are started from it, and failed messages are resent through
     * it.
     */
    private ChatFragment fragment;

    /**
     * Maps six-digit area codes to their config entries. It stays null until setCityInfoMap is
     * called, and while it is null, review cards leave the address text untouched.
     */
    private Map<String, ConfigCityInfo> cityInfoMap = null;

    /**
     * Converts the 180dp thumbnail bound to pixels for this activity before any row is bound.
     */
    public ChatAdapter(Activity activity, ChatFragment fragment, List<UserChatMessage> items) {
        super(activity, items);
        thumbWidth = KeyboardUtils.dpToPx(activity, 180f);
        thumbHeight = KeyboardUtils.dpToPx(activity, 180f);
        KeyboardUtils.dpToPx(activity, 240f);
        KeyboardUtils.dpToPx(activity, 240f);
        this.fragment = fragment;
    }

    // one extra position for the footer placeholder
    @Override
    public int getItemCount() {
        // With three messages this returns 4, and position 3 is the footer; getItemViewType and
        // getMessage both rely on that last index.
        return super.getItemCount() + 1;
    }

    /**
     * Chooses the row kind in two steps: first the sender's side, then the message type. Message
     * type 4 is split again by the media's social model type, and any unknown type falls back to a
     * text row. Example: a type 4 message from another user with model type 22 gives TOPIC_LEFT,
     * and the same message with model type 7 gives TEXT_LEFT.
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is the footer and has no message, so it must be tested before
        // getMessage, which returns null there.
        if (position == getItemCount() - 1) {
            return FOOTER;
        }

        // getMessage cannot return null at this point because the footer has already returned, so
        // the author comparison alone decides the side.
        if (App.getAccountUser().equals(getMessage(position).getAuthor())) {
            switch (getMessage(position).getMessageType()) {
                case 1:
                    return IMAGE_RIGHT;
                case 2:
                    return VIDEO_RIGHT;
                case 3:
                    return FEED_BACK_RIGHT;
                case 4:
                    // For type 4 messages getMediaObj must not be null, since its model type is
                    // read directly; model type 2 gives the article card and model type 4 the
                    // used-car card.
                    final int type = getMessage(position).getMediaObj().getSocialModelType();
                    switch (type) {
                        case 2:
                            return ARTICLE_RIGHT;
                        case 4:
                            return RECOMMEND_CAR_RIGHT;
                        case 21:
                        case 22:
                        case 23:
                            return TOPIC_RIGHT;

                        case 11:
                        case 12:
                        case 13:
                            return PLUG_COMMENT_RIGHT;
                        default:
                            return TEXT_RIGHT;
                    }
                // Message types 5 and 6 always render as topic cards, whatever the media's model
                // type.
                case 5:
                case 6:
                    return TOPIC_RIGHT;
                case 0:
                default:
                    return TEXT_RIGHT;
            }
        } else {
            switch (getMessage(position).getMessageType()) {
                case 1:
                    return IMAGE_LEFT;
                case 2:
                    return VIDEO_LEFT;
                case 3:
                    return FEED_BACK_LEFT;
                case 4:
                    final int type = getMessage(position).getMediaObj().getSocialModelType();
                    switch (type) {
                        case 2:
                            return ARTICLE_LEFT;
                        case 4:
                            return RECOMMEND_CAR_LEFT;
                        case 21:
                        case 22:
                        case 23:
                            return TOPIC_LEFT;

                        case 11:
                        case 12:
                        case 13:
                            return PLUG_COMMENT_LEFT;
                        default:
                            return TEXT_LEFT;
                    }
                case 5:
                case 6:
                    return TOPIC_LEFT;
                case 0:
                default:
                    return TEXT_LEFT;
            }
        }
    }

    /**
     * Inflates the other-user or own-user layout for the view type without attaching it to parent,
     * since RecyclerView adds the view itself; a code that is not listed returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TEXT_LEFT:
                holder = new TextHolder(inflater.inflate(R.layout.item_chat_text_other, parent, false));
                break;
            case TEXT_RIGHT:
                holder = new TextHolder(inflater.inflate(R.layout.item_chat_text_me, parent, false));
                break;
            case IMAGE_LEFT:
                holder = new ImageHolder(inflater.inflate(R.layout.item_chat_image_other, parent, false));
                break;
            case IMAGE_RIGHT:
                holder = new ImageHolder(inflater.inflate(R.layout.item_chat_image_me, parent, false));
                break;
            case FOOTER:
                // The footer uses the base adapter's BaseViewHolder and is never filled in,
                // because onBindViewHolder's default case does nothing for it.
                holder = new BaseViewHolder(inflater.inflate(R.layout.item_footer_placeholder, parent, false));
                break;
            case VIDEO_RIGHT:
                holder = new VideoHolder(inflater.inflate(R.layout.item_chat_video_me, parent, false));
                break;
            case VIDEO_LEFT:
                holder = new VideoHolder(inflater.inflate(R.layout.item_chat_video_other, parent, false));
                break;
            case FEED_BACK_LEFT:
                holder = new FeedBackHolder(inflater.inflate(R.layout.item_chat_feed_back_other, parent, false));
                break;
            case FEED_BACK_RIGHT:
                holder = new FeedBackHolder(inflater.inflate(R.layout.item_chat_feed_back_me, parent, false));
                break;
            case PLUG_COMMENT_LEFT:
                holder = new PlugCommentHolder(inflater.inflate(R.layout.item_chat_plug_comment_other, parent, false));
                break;
            case PLUG_COMMENT_RIGHT:
                holder = new PlugCommentHolder(inflater.inflate(R.layout.item_chat_plug_comment_me, parent, false));
                break;
            case TOPIC_RIGHT:
                holder = new TopicHolder(inflater.inflate(R.layout.item_chat_topic_me, parent, false));
                break;
            case TOPIC_LEFT:
                holder = new TopicHolder(inflater.inflate(R.layout.item_chat_topic_other, parent, false));
                break;
            case ARTICLE_RIGHT:
                holder = new ArticleHolder(inflater.inflate(R.layout.item_chat_article_me, parent, false));
                break;
            case ARTICLE_LEFT:
                holder = new ArticleHolder(inflater.inflate(R.layout.item_chat_article_other, parent, false));
                break;
            case RECOMMEND_CAR_RIGHT:
                holder = new SecondCarHolder(inflater.inflate(R.layout.item_chat_second_car_me, parent, false));
                break;
            case RECOMMEND_CAR_LEFT:
                holder = new SecondCarHolder(inflater.inflate(R.layout.item_chat_second_car_other, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Recomputes the view type from the position instead of reading it from the holder, then casts
     * the holder to the class that onCreateViewHolder made for that type. Both sides of a pair
     * share one bind method, except text rows, which are told whether the sender is the account
     * user so the link color can be chosen.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        switch (getItemViewType(position)) {
            case TEXT_LEFT:
                bindText((TextHolder) h, getMessage(position), position, false);
                break;
            case TEXT_RIGHT:
                bindText((TextHolder) h, getMessage(position), position, true);
                break;
            case VIDEO_RIGHT:
            case VIDEO_LEFT:
                bindVideo((VideoHolder) h, getMessage(position), position);
                break;
            case IMAGE_LEFT:
            case IMAGE_RIGHT:
                bindImage((ImageHolder) h, getMessage(position), position);
                break;
            case FEED_BACK_LEFT:
            case FEED_BACK_RIGHT:
                bindFeedBack((FeedBackHolder) h, getMessage(position), position);
                break;
            case PLUG_COMMENT_LEFT:
            case PLUG_COMMENT_RIGHT:
                bindPlugComment((PlugCommentHolder) h, getMessage(position), position);
                break;
            case TOPIC_LEFT:
            case TOPIC_RIGHT:
                bindTopic((TopicHolder) h, getMessage(position), position);
                break;
            case ARTICLE_RIGHT:
            case ARTICLE_LEFT:
                bindArticle((ArticleHolder) h, getMessage(position), position);
                break;
            case RECOMMEND_CAR_RIGHT:
            case RECOMMEND_CAR_LEFT:
                bindSecondCar((SecondCarHolder) h, getMessage(position), position);
                break;
            default:
                break;
        }
    }

    public Map<String, ConfigCityInfo> getCityInfoMap() {
        return cityInfoMap;
    }

    /**
     * Returns null for -1, which bindBase asks for when it looks for the message before the first
     * one, and for the footer position; every other position is passed to the base adapter's
     * getItem.
     */
    public UserChatMessage getMessage(int position) {
        if (position == -1 || position == getItemCount() - 1)
            return null;
        else
            return super.getItem(position);
    }

    /**
     * Fills an article share card. A tap anywhere opens PostDetailFragment with the media's model
     * id. The thumbnail shows the first image with an image count, or else the first video's cover
     * with the video badge, or else only the text icon. The text is the author's nickname in link
     * blue, followed by the content with topic links and emojis applied.
     */
    private void bindArticle(ArticleHolder holder, final UserChatMessage message, int position) {
        bindBase(holder, message, position);
        final UserChatMessage.Media media = message.getMediaObj();
        // One listener is shared by the text, the thumbnail, the video badge and the row root, so
        // any tap on the card opens the same post.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topicModelId", media.getModelId());
                Activities.startActivity(activity, PostDetailFragment.class, bundle);
            }
        };
        holder.mContent.setOnClickListener(onClickListener);
        holder.mArticleImage.setOnClickListener(onClickListener);
        holder.mVideoCoverImage.setOnClickListener(onClickListener);
        holder.mRoot.setOnClickListener(onClickListener);
        // Each branch sets the visibility of all four thumbnail views, because a recycled holder
        // may still carry another message's state.
        if (media.getImages() != null && media.getImages().size() > 0) {
            // 图片个数
            holder.mArticleImageCount.setVisibility(View.VISIBLE);
            holder.mTextImage.setVisibility(View.GONE);
            holder.mArticleImage.setVisibility(View.VISIBLE);
            holder.mVideoCoverImage.setVisibility(View.GONE);
            // With three images, the label reads 3张.
            holder.mArticleImageCount.setText(media.getImages().size() + "张");
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(media.getImages().get(0).imageUrl);
            request.placeholder(R.drawable.ic_article_image_defalut);
            // CenterCrop runs before the rounded-corner transformation, so the image is first
            // cropped to the view's box and then given corners of radius 8 with a margin of 0.
            request.bitmapTransform(new Transformation[]{new CenterCrop(activity), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(activity, 8, 0)});
            request.into(holder.mArticleImage);
        } else if (media.getVideos() != null && media.getVideos().size() > 0) {
            holder.mArticleImageCount.setVisibility(View.GONE);
            holder.mTextImage.setVisibility(View.GONE);
            holder.mArticleImage.setVisibility(View.VISIBLE);
            holder.mVideoCoverImage.setVisibility(View.VISIBLE);
            // The video branch loads the first video's imageUrl into the same mArticleImage view
            // and shows mVideoCoverImage with it; no count is shown.
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(media.getVideos().get(0).imageUrl);
            request.placeholder(R.drawable.ic_article_video_default);
            request.bitmapTransform(new Transformation[]{new CenterCrop(activity), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(activity, 8, 0)});
            request.into(holder.mArticleImage);
        } else {
            holder.mArticleImageCount.setVisibility(View.GONE);
            holder.mTextImage.setVisibility(View.VISIBLE);
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoCoverImage.setVisibility(View.GONE);
        }

        // A long press copies the text the view currently shows, including the nickname prefix, to
        // the clipboard.
        holder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommentDialogs.copyToClipboard(activity, holder.mContent.getText().toString());
                return true;
            }
        });

        // The content is only set when the author has a non-empty nickname.
        String nickName = media.getAuthor().getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            String articleContent = nickName + ":" + media.getContent();
            TopicLinkParser parser = new TopicLinkParser(articleContent);
            SpannableStringBuilder articleBuilder = new SpannableStringBuilder(parser.convertLinks());
            // The span ends at nickName.length() + 1, so it covers the name and the colon: a
            // five-letter name colors indices 0 through 5.
            articleBuilder.setSpan(new ForegroundColorSpan(0xFF576B95), 0, nickName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Topic links are applied after the color span and before the emojis, using the same
            // parser that converted the text.
            MainPageUtils.applyTopicLinks(activity, articleBuilder, parser);
            EmojiconHandler.addEmojis(activity, articleBuilder, (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
            holder.mContent.setMovementMethod(LinkTouchMovementMethod.getInstance());
            holder.mContent.setText(articleBuilder);
        }
    }

    /**
     * Fills a topic or link card from the media. The title falls back to the name when it is
     * empty, the summary goes into the content, and the icon loads the image URL, or the icon URL
     * when the image URL is empty. Under message types 4 and 6, social model type 23 always loads
     * the icon URL. What a tap opens depends on the message type.
     */
    private void bindTopic(final TopicHolder holder, final UserChatMessage message, int position) {
        bindBase(holder, message, position);
        final UserChatMessage.Media media = message.getMediaObj();
        // Only message types 4, 5 and 6 reach this method, as routed by getItemViewType.
        switch (message.getMessageType()) {
            case 4:
            case 6:
                com.bumptech.glide.DrawableTypeRequest request;
                if (media.getSocialModelType() == 23) {
                    request = Glide.with(activity).load(media.getIconUrl());
                    request.bitmapTransform(new Transformation[]{new CenterCrop(activity), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(activity, 8, 0)});
                    request.placeholder(R.drawable.ic_article_image_defalut);
                    request.into(holder.mTopicIcon);
                } else {
                    // An empty image URL falls back to the icon URL, so a topic that has only an
                    // icon still gets a picture.
                    request = Glide.with(activity).load(TextUtils.isEmpty(media.getImageUrl()) ? media.getIconUrl() : media.getImageUrl());
                    request.bitmapTransform(new Transformation[]{new CenterCrop(activity), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(activity, 8, 0)});
                    request.placeholder(R.drawable.ic_article_image_defalut);
                    request.into(holder.mTopicIcon);
                }
                holder.mTitle.setText(TextUtils.isEmpty(media.getTitle()) ? media.getName() : media.getTitle());
                holder.mContent.setText(media.getSummary());
                break;
            case 5:
                holder.mTitle.setText(TextUtils.isEmpty(media.getTitle()) ? media.getName() : media.getTitle());
                holder.mContent.setText(media.getSummary());
                com.bumptech.glide.DrawableTypeRequest request1 = Glide.with(activity).load(TextUtils.isEmpty(media.getImageUrl()) ? media.getIconUrl() : media.getImageUrl());
                request1.bitmapTransform(new Transformation[]{new CenterCrop(activity), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(activity, 8, 0)});
                request1.placeholder(R.drawable.ic_article_image_defalut);
                request1.into(holder.mTopicIcon);
                break;
        }


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 5 opens the media URL through the deep-link handler. Type 4 opens the news
                // detail for social model types 21, 22 and 23 with the same three arguments, and
                // type 6 opens the topic detail. Both type 4 and type 6 pass the cached car brand
                // id, using an empty VehicleBrand when nothing is cached.
                switch (message.getMessageType()) {
                    case 5:
                        DeepLinkNavigator.handleUri(activity, media.getUrl(), media.getTitle());
                        break;

                    case 4:
                        // The brand is read on each tap, so a brand cached after binding is still
                        // picked up without a rebind.
                        VehicleBrand postBrandResult = PaperStore.read(CacheKeys.carBrandKey);
                        if (postBrandResult == null) {
                            postBrandResult = new VehicleBrand();
                        }
                        // For type 4, getItemViewType routes only model types 21 to 23 here, and
                        // other model types do nothing on a tap.
                        switch (media.getSocialModelType()) {
                            case 21:
                            case 22:
                                Bundle topicBundle = new Bundle(1);
                                topicBundle.putString("carBrandId", postBrandResult.getId());
                                topicBundle.putInt("topicModelType", media.getSocialModelType());
                                topicBundle.putString("topicModelId", media.getModelId());
                                Activities.startFragment(fragment, TopicNewsDetailFragment.class, topicBundle);
                                break;
                            case 23:
                                Bundle infoBundle = new Bundle(1);
                                infoBundle.putString("carBrandId", postBrandResult.getId());
                                infoBundle.putInt("topicModelType", media.getSocialModelType());
                                infoBundle.putString("topicModelId", media.getModelId());
                                Activities.startFragment(fragment, TopicNewsDetailFragment.class, infoBundle);
                                break;
                        }
                        break;
                    case 6:
                        VehicleBrand brandResult = PaperStore.read(CacheKeys.carBrandKey);
                        if (brandResult == null) {
                            brandResult = new VehicleBrand();
                        }
                        Bundle bundle = new Bundle(1);
                        bundle.putSerializable("carBrandId", brandResult.getId());
                        bundle.putString("topicModelId", media.getModelId());
                        Activities.startFragment(fragment, TopicDetailFragment.class, bundle);
                        break;
                }
            }
        };
        holder.mTitle.setOnClickListener(onClickListener);
        holder.mContent.setOnClickListener(onClickListener);
        holder.mTopicIcon.setOnClickListener(onClickListener);
        // A tap on the whole row leads to the same target as a tap on the title, the summary or
        // the icon.
        holder.itemView.setOnClickListener(onClickListener);
    }

    /**
     * Shows a spot's name and address for a feedback message, and a tap on the row opens the map
     * at that spot. The first time the message is bound, the spot is read from the local database
     * by the media's spot id and cached on message.spot, so later binds skip the query.
     */
    private void bindFeedBack(FeedBackHolder holder, final UserChatMessage message, int position) {
        bindBase(holder, message, position);
        final UserChatMessage.Media media = message.getMediaObj();
        // With no media or no spot id, the row keeps only what bindBase set.
        if (media == null || media.getSpotId() == null ) return;
        if (message.spot == null) {
            message.spot = DaoHelper.Instance(activity).getDaoSession().getSpotDao().getSpotById(media.getSpotId());
        }
        final Spot spot = message.spot;

        // When the database has no such spot, no text or click listener is set, and because
        // message.spot stays null, the lookup runs again on the next bind.
        if (spot != null) {
            holder.mContent.setText(spot.getName());
            holder.mDescription.setText(spot.getAddress());
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openSpotMap(fragment, spot.getId());
                }
            });
        }
    }

    /**
     * isMe picks the white link color for the account user's own bubble and the linked color
     * otherwise. Web links and emojis are applied to a copy of the content, which then replaces
     * the plain text set just before it.
     */
    private void bindText(final TextHolder holder, UserChatMessage message, int position, boolean isMe) {
        bindBase(holder, message, position);
        holder.mContent.setText(message.getMessageContent());
        SpannableStringBuilder sb = new SpannableStringBuilder(message.getMessageContent());
        int color = isMe ? R.color.white : R.color.linked;
        MainPageUtils.applyWebLinks(activity, sb, color);
        EmojiconHandler.addEmojis(activity, sb, (int) holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
        holder.mContent.setText(sb);
        holder.mContent.setMovementMethod(LinkTouchMovementMethod.getInstance());
        holder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommentDialogs.copyToClipboard(activity, holder.mContent.getText().toString());
                return true;
            }
        });
    }

    /**
     * Draws an image message inside a bubble-shaped mask for the sender's side, at a size computed
     * by ImageGridAdapter.fitImageSize from the media's dimensions and the thumbnail box. While
     * the message is sending, a dimmed copy with the upload percentage is shown over it, and a tap
     * opens a preview of every image in the chat.
     */
    private void bindImage(ImageHolder holder, UserChatMessage message, int position) {
        bindBase(holder, message, position);
        final UserChatMessage.Media media = message.getMediaObj();
        // Without media, only the shared row state is shown and no click listener is set.
        if (media == null) {
            return;
        }

        int mask = R.drawable.bg_chat_message_left;
        if (message.getAuthor().equals(App.getAccountUser())) {
            mask = R.drawable.bg_chat_message_right;
        }

        // A width of 0 is replaced by 240 by 180, and the values are written back into the media,
        // so this message keeps that size on later binds too.
        if (media.getWidth() == 0) {
            media.setWidth(240);
            media.setHeight(180);
        }
        Point pt = ImageGridAdapter.fitImageSize(media.getWidth(), media.getHeight(),
                thumbWidth, thumbHeight, holder.mImage);

        com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(media.getImageUrl());
        request.bitmapTransform(new Transformation[]{new CenterCrop(activity), new jp.wasabeef.glide.transformations.MaskTransformation(activity, mask)});
        // override makes Glide load at pt.x by pt.y pixels instead of the view's measured size.
        request.override(pt.x, pt.y);
        request.placeholder(R.drawable.ic_article_image_defalut);
        request.into(holder.mImage);

        // While uploading, the mask view gets the same image through the same mask with its
        // brightness lowered by 0.3, sized again for mImageMask. The label shows the progress: 45
        // becomes 45%, because %% in the format gives a literal percent sign.
        if (message.isSending()) {
            pt = ImageGridAdapter.fitImageSize(media.getWidth(), media.getHeight(),
                    thumbWidth, thumbHeight, holder.mImageMask);
            com.bumptech.glide.DrawableTypeRequest request2 = Glide.with(activity).load(media.getImageUrl());
            request2.bitmapTransform(new CenterCrop(activity), new jp.wasabeef.glide.transformations.MaskTransformation(activity, mask),
                    new jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation(activity, -0.3f));
            request2.override(pt.x, pt.y);
            request2.into(holder.mImageMask);
            holder.mImageMask.setVisibility(View.VISIBLE);
            holder.mProgressText.setVisibility(View.VISIBLE);
            holder.mProgressText.setText(String.format("%d%%", message.getProgress()));
        } else {
            holder.mImageMask.setVisibility(View.GONE);
            holder.mProgressText.setVisibility(View.GONE);
        }
        // The tap passes this image's URL, so the preview opens on it among all the chat's image
        // messages.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview(media.getImageUrl());
            }
        });
    }

    /**
     * Video rows hand everything except the shared state to VideoView.bindMessage, passing the
     * shared player manager and the bubble mask for the sender's side.
     */
    private void bindVideo(VideoHolder holder, final UserChatMessage message, int position) {
        bindBase(holder, message, position);
        int mask = R.drawable.bg_chat_message_left;
        if (message.getAuthor().equals(App.getAccountUser())) {
            mask = R.drawable.bg_chat_message_right;
        }
        holder.mVideoView.bindMessage(fragment, playerManager, message, mask);
    }

    /**
     * Fills a spot card for social model types 11, 12 and 13. The spot's name and area come from a
     * cached database lookup, the rating comes from the score, and the thumbnail is the first
     * image or the map icon. Types 11 and 12 show nickname-prefixed text with different tag icons,
     * and type 13 shows the validation block instead. A tap builds a SocialModel and opens
     * SpotCommentDetailFragment.
     */
    private void bindPlugComment(PlugCommentHolder holder, final UserChatMessage message, int position) {
        bindBase(holder, message, position);
        final UserChatMessage.Media media = message.getMediaObj();
        if (media == null) {
            return;
        }

        // This is the same database lookup, cached on message.spot, as in bindFeedBack.
        if (message.spot == null) {
            message.spot = DaoHelper.Instance(activity).getDaoSession().getSpotDao().getSpotById(media.getSpotId());
        }
        final Spot spot = message.spot;

        if (spot != null) {
            holder.mCompany.setText(spot.getName());
            // province code is the first two digits of the city code followed by "0000"
            if (cityInfoMap!=null && !TextUtils.isEmpty(spot.getCityCode()) && spot.getCityCode().length()==6) {
                String proveCode = spot.getCityCode().substring(0, 2) + "0000";
                ConfigCityInfo provinceInfo = cityInfoMap.get(proveCode);
                ConfigCityInfo cityInfo = cityInfoMap.get(spot.getCityCode());
                // For city code "310115", this shows the name for "310000", a space, then the name
                // for "310115". The address is set only when both codes are present in the map.
                if (provinceInfo != null && cityInfo != null) {
                    holder.mAddress.setText(provinceInfo.getName() + " " + cityInfo.getName());
                }
            }
        }
        // The plain content is set first. Types 11 and 12 replace it with the nickname-prefixed
        // version when the author has a nickname, and type 13 puts the content in mModel and shows
        // the validator line here instead.
        holder.mComment.setText(media.getContent());
        holder.mRatingbar.setRating(media.getScore());
        // With images, the first one is shown together with a count; otherwise the count is
        // hidden.
        if (media.getImages() != null && media.getImages().size() > 0) {
            holder.mPlugIconCount.setVisibility(View.VISIBLE);
            holder.mPlugIconCount.setText(media.getImages().size() + "张");
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(media.getImages().get(0).getImageUrl());
            request.placeholder(R.drawable.ic_chat_share_map);
            request.bitmapTransform(new CenterCrop(activity));
            request.into(holder.mPlugIcon);
        } else {
            // Without images, the map icon itself is loaded as the image with the same CenterCrop,
            // which replaces any picture left from a recycled row.
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(R.drawable.ic_chat_share_map);
            request.placeholder(R.drawable.ic_chat_share_map);
            request.bitmapTransform(new CenterCrop(activity));
            request.into(holder.mPlugIcon);
            holder.mPlugIconCount.setVisibility(View.GONE);
        }

        // Each case sets the line limit, the validation layout's visibility and the tag icon,
        // because a recycled holder may have shown a different card type.
        switch (media.getSocialModelType()) {
            case 11:
                holder.mComment.setSingleLine(false);
                holder.mComment.setMaxLines(2);
                holder.mValidationLayout.setVisibility(View.GONE);
                holder.mPlugTag.setImageResource(R.drawable.ic_btn_review);
                String conmmentName = media.getAuthor().getNickname();
                if (!TextUtils.isEmpty(conmmentName)) {
                    String commentContent = conmmentName + ":" + media.getContent();
                    TopicLinkParser parser = new TopicLinkParser(commentContent);
                    SpannableStringBuilder commentBuilder = new SpannableStringBuilder(parser.convertLinks());
                    // The blue span covers the nickname and the colon: a four-letter name colors
                    // indices 0 through 4.
                    commentBuilder.setSpan(new ForegroundColorSpan(0xFF576B95), 0, conmmentName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    MainPageUtils.applyTopicLinks(activity, commentBuilder, parser);
                    EmojiconHandler.addEmojis(activity, commentBuilder, (int) holder.mComment.getTextSize(), 1, (int) holder.mComment.getTextSize());
                    holder.mComment.setText(commentBuilder);
                }
                break;
            case 12:
                holder.mComment.setSingleLine(false);
                holder.mComment.setMaxLines(2);
                holder.mValidationLayout.setVisibility(View.GONE);
                holder.mPlugTag.setImageResource(R.drawable.ic_btn_ask);
                String askName = media.getAuthor().getNickname();
                if (!TextUtils.isEmpty(askName)) {
                    String askContent = askName + ":" + media.getContent();
                    TopicLinkParser parser = new TopicLinkParser(askContent);
                    SpannableStringBuilder askBuilder = new SpannableStringBuilder(parser.convertLinks());
                    askBuilder.setSpan(new ForegroundColorSpan(0xFF576B95), 0, askName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    MainPageUtils.applyTopicLinks(activity, askBuilder, parser);
                    EmojiconHandler.addEmojis(activity, askBuilder, (int) holder.mComment.getTextSize(), 1, (int) holder.mComment.getTextSize());
                    holder.mComment.setText(askBuilder);
                }
                break;
            case 13:
                holder.mPlugTag.setImageResource(R.drawable.ic_btn_validation);
                holder.mValidationLayout.setVisibility(View.VISIBLE);
                holder.mModel.setText(media.getContent());
                // The status label depends only on isVerificationResult, and both labels end with
                // a newline.
                String status = "[充电成功]\n";
                if (!media.isVerificationResult()) {
                    status = "[充电失败]\n";
                }
                holder.mStatus.setText(status);
                StringBuffer sb = new StringBuffer();
                String userName = media.getAuthor().getNickname();
                sb.append("验证方：").append(userName);
                SpannableStringBuilder validatinBuilder = new SpannableStringBuilder(sb);
                // The first span covers the four-character label prefix and the second covers the
                // nickname right after it: a six-letter nickname spans indices 4 to 10.
                validatinBuilder.setSpan(new ForegroundColorSpan(0xFF333333), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                validatinBuilder.setSpan(new ForegroundColorSpan(0xFF666666), 4, 4 + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                EmojiconHandler.addEmojis(activity, validatinBuilder, (int) holder.mComment.getTextSize(), 1, (int) holder.mComment.getTextSize());
                // Validation cards use a single line, unlike the two-line limit set for types 11
                // and 12.
                holder.mComment.setSingleLine();
                holder.mComment.setText(validatinBuilder);
                break;
        }
        // The listener copies the media fields into a new SocialModel so the detail screen gets
        // the same data as the card; spot is null when it was not found locally.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialModel socialModel = new SocialModel();
                socialModel.spot = spot;
                socialModel.setScore(media.getScore());
                if (spot != null) {
                    socialModel.setSpotId(spot.getId());
                }
                socialModel.setSpotId(media.getSpotId());
                socialModel.setAuthor(media.getAuthor());
                socialModel.setCityCode(media.getCityCode());
                socialModel.setModelId(media.getModelId());
                socialModel.setContent(media.getContent());
                socialModel.setImages(media.getImages());
                socialModel.setModelType(media.getSocialModelType());
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", socialModel);
                Activities.startFragment(fragment, SpotCommentDetailFragment.class, bundle);
            }
        });
    }

    /**
     * Fills a recommended used-car card with the content text and the cover from media.getImage().
     * An image count is shown only when there is more than one image: 3 shows 3张, and 1 hides the
     * label. The text, the image and the row root all open UsedCarFragment with the model id and
     * URL, and a long press copies the text.
     */
    private void bindSecondCar(SecondCarHolder holder, UserChatMessage message, int position) {
        bindBase(holder, message, position);
        final UserChatMessage.Media media = message.getMediaObj();
        holder.mContent.setText(media.getContent());
        com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(media.getImage());
        request.placeholder(R.drawable.ic_article_image_defalut);
        request.bitmapTransform(new CenterCrop(activity));
        request.into(holder.mArticleImage);

        if (media.getImageCount() > 1) {
            holder.mArticleImageCount.setVisibility(View.VISIBLE);
            holder.mArticleImageCount.setText(media.getImageCount() + "张");
        } else {
            holder.mArticleImageCount.setVisibility(View.GONE);
        }
        holder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommentDialogs.copyToClipboard(activity, holder.mContent.getText().toString());
                return true;
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsedCarFragment.start(fragment, media.getModelId(), media.getUrl());
            }
        };
        holder.mContent.setOnClickListener(onClickListener);
        holder.mArticleImage.setOnClickListener(onClickListener);
        holder.mRoot.setOnClickListener(onClickListener);
    }

    /**
     * Builds the preview list from every type 1 message in the chat, in list order, and opens
     * PhotoFragment at the tapped URL's index. Nothing opens when the URL is null, the chat is
     * empty or there is no image message. If the same URL appears twice, indexOf picks the first
     * one.
     */
    private void openImagePreview(String imageUrl) {
        if (imageUrl == null) return;
        if (items == null || items.size() == 0) return;
        ArrayList<String> imageUrls = new ArrayList<>();
        for (UserChatMessage message : items) {
            if (message.getMessageType() == 1) {
                // Every type 1 message must have media, since getMediaObj is dereferenced
                // directly.
                imageUrls.add(message.getMediaObj().getImageUrl());
            }
        }

        if (imageUrls.size() == 0) return;

        int pos = imageUrls.indexOf(imageUrl);
        Bundle args = new Bundle();
        args.putInt("position", pos);
        args.putBoolean("isPortrait", false);
        args.putStringArrayList("urls", imageUrls);
        Activities.startFragment(fragment, PhotoFragment.class, args);
    }

    /**
     * Sets the state every row shares: the failed-send marker with its resend or delete dialog,
     * the sending spinner, the round avatar with its certification badge and profile link, and the
     * date header. position is used only to find the message before this one for the date.
     */
    private void bindBase(final ChatBaseHolder holder, final UserChatMessage chatMessage, int position) {
        if (chatMessage.isSendError()) {
            holder.mErrorImage.setVisibility(View.VISIBLE);
            holder.mErrorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(activity, holder.mDate);
                    ReSendMessageDialog.show(fragment, new ReSendMessageDialog.ResendListener() {
                        @Override
                        public void onResend() {
                            // On resend, the message is switched to sending before the list is
                            // redrawn and the fragment retries it, so the row shows the spinner
                            // instead of the error marker right away.
                            chatMessage.setSendError(false);
                            chatMessage.setSending(true);
                            notifyDataSetChanged();
                            fragment.resendMessage(new ChatFragment.PendingMessage(chatMessage, chatMessage.getMessageType()));
                        }

                        @Override
                        public void onDelete() {
                            // Delete removes the message object from items and redraws everything,
                            // which also moves the footer to the new last position.
                            items.remove(chatMessage);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // INVISIBLE keeps the space of the marker and of the spinner below, so the bubble
            // stays in place when either one toggles.
            holder.mErrorImage.setVisibility(View.INVISIBLE);
        }

        if (chatMessage.isSending()) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.INVISIBLE);
        }

        com.bumptech.glide.DrawableTypeRequest request = Glide.with(activity).load(chatMessage.getAuthor().getImage());
        request.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(activity));
        request.placeholder(R.drawable.ic_head_default);
        request.into(holder.mIcon);
        UserInfoView.updateCertified(chatMessage.getAuthor(), holder.mUserCertifyIcon);
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.start(activity, chatMessage.getAuthor());
            }
        });

        // the date is only shown when more than a minute passed since the previous message
        UserChatMessage nextMessage = getMessage(position - 1);
        // ctime is in seconds, since it is multiplied by 1000 for formatting, and the gap must be
        // greater than 60. For a previous message at 1000, a ctime of 1061 shows the date and 1060
        // hides it. The first message has no predecessor, because getMessage(-1) is null, so it
        // always shows the date.
        if (nextMessage == null || chatMessage.getCtime() - nextMessage.getCtime() > 60L) {
            holder.mDate.setVisibility(View.VISIBLE);
            holder.mDate.setText(FormatUtils.formatDateFromMillis(chatMessage.getCtime() * 1000L));
        } else {
            holder.mDate.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views every chat row shares. It does not bind itself: each subclass constructor
     * calls ButterKnife.bind, and the subclass binder fills these fields through its super.bind
     * call.
     */
    static class ChatBaseHolder extends RecyclerView.ViewHolder {
        @Bind(com.torsanor.app.R.id.root)
        View mRoot;
        @Bind(com.torsanor.app.R.id.date)
        TextView mDate;
        @Bind(com.torsanor.app.R.id.icon)
        ImageView mIcon;
        @Bind(com.torsanor.app.R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(com.torsanor.app.R.id.error_image)
        View mErrorImage;
        @Bind(com.torsanor.app.R.id.progressBar)
        View progress;

        public ChatBaseHolder(View itemView) {
            super(itemView);
            rx.Observable.just("sdf").map(new Func1<String, File>() {
                @Override
                public File call(String s) {
                    return null;
                }
            }).doOnNext(new rx.functions.Action1<File>() {
                @Override
                public void call(File path) {

                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<File>() {
                @Override
                public void onNext(File result) {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    static class TextHolder extends ChatBaseHolder {
        @Bind(com.torsanor.app.R.id.content)
        TextView mContent;

        public TextHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind runs the TextHolder binder, which also fills the shared fields, so
            // mContent is set before the movement method is applied.
            ButterKnife.bind(this, itemView);
            mContent.setMovementMethod(LinkTouchMovementMethod.getInstance());
        }
    }

    /**
     * mImageMask and mProgressText are shown only while the message is sending.
     */
    static class ImageHolder extends ChatBaseHolder {
        @Bind(com.torsanor.app.R.id.image)
        ImageView mImage;
        @Bind(com.torsanor.app.R.id.image_mask)
        ImageView mImageMask;
        @Bind(com.torsanor.app.R.id.progress_text)
        TextView mProgressText;

        public ImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class VideoHolder extends ChatBaseHolder {
        @Bind(com.torsanor.app.R.id.video_view)
        VideoView mVideoView;
        @Bind(com.torsanor.app.R.id.progress_text)
        TextView mProgressText;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * mContent holds the spot name and mDescription the spot address.
     */
    static class FeedBackHolder extends ChatBaseHolder {
        @Bind(com.torsanor.app.R.id.content)
        TextView mContent;
        @Bind(com.torsanor.app.R.id.description)
        TextView mDescription;

        public FeedBackHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * mValidationLayout, mModel and mStatus serve validation cards (type 13), and mComment holds
     * the text for all three card types.
     */
    static class PlugCommentHolder extends ChatBaseHolder {
        @Bind(com.torsanor.app.R.id.plug_icon_layout)
        View mPlugIconLayout;
        @Bind(com.torsanor.app.R.id.plug_icon)
        ImageView mPlugIcon;
        @Bind(com.torsanor.app.R.id.plug_icon_count)
        TextView mPlugIconCount;
        @Bind(com.torsanor.app.R.id.company)
        TextView mCompany;
        @Bind(com.torsanor.app.R.id.address)
        TextView mAddress;
        @Bind(com.torsanor.app.R.id.rating)
        RatingBar mRatingbar;
        @Bind(com.torsanor.app.R.id.validation_layout)
        View mValidationLayout;
        @Bind(com.torsanor.app.R.id.model)
        TextView mModel;
        @Bind(com.torsanor.app.R.id.status)
        TextView mStatus;
        @Bind(com.torsanor.app.R.id.comment)
        TextView mComment;
        @Bind(com.torsanor.app.R.id.plug_tag)
        ImageView mPlugTag;

        public PlugCommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One thumbnail arrangement is visible at a time: count plus image, image plus video badge, or
     * mTextImage alone.
     */
    static class ArticleHolder extends ChatBaseHolder {
        @Bind(com.torsanor.app.R.id.content)
        TextView mContent;
        @Bind(R.id.text_image)
        ImageView mTextImage;
        @Bind(R.id.article_image)
        ImageView mArticleImage;
        @Bind(R.id.video_cover_image)
        ImageView mVideoCoverImage;
        @Bind(R.id.article_icon_count)
        TextView mArticleImageCount;

        public ArticleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TopicHolder extends ChatBaseHolder {
        @Bind(com.torsanor.app.R.id.content)
        TextView mContent;
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.topic_icon)
        ImageView mTopicIcon;

        public TopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only later binds of review cards use the new map; rows already on screen keep their address
     * until they are bound again, since nothing is refreshed here.
     */
    public void setCityInfoMap(Map<String, ConfigCityInfo> cityInfoMap) {
        this.cityInfoMap = cityInfoMap;
    }

    /**
     * Shares the content, article_image and article_icon_count ids with the article row layouts.
     */
    static class SecondCarHolder extends ChatBaseHolder {
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.article_image)
        ImageView mArticleImage;
        @Bind(R.id.article_icon_count)
        TextView mArticleImageCount;

        public SecondCarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
