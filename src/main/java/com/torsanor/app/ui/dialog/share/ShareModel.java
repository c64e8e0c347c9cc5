/*
 * Turns one shareable item (a social model, a spot, a topic detail or an outside link) into the
 * titles, texts, image, URL and chat Media that the per-target getters hand out. The constructor
 * stores the item in the field that matches the type code, then takes a snapshot of the favorite
 * flag and builds the Media, so both rely on that field already being set. Each getter switches on
 * mType and, for social models, on modelType, and falls back to null (or 0) for combinations it
 * does not list. Post content is run through a link parser once and cached for every later getter.
 */
package com.torsanor.app.ui.dialog.share;

import android.text.TextUtils;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.FavoriteStatus;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.utils.SocialBrandRepository;
import com.torsanor.app.utils.link.TopicLinkParser;

public class ShareModel extends BaseBean {

    /**
     * Type codes passed to the constructor; each code decides which one of mSpot, mSocialModel or
     * mOutLinkShareData is filled, and every getter branches on it.
     */
    public static final int TYPE_SOCIAL_MODEL = 0;
    public static final int TYPE_SPOT = 1;
    public static final int TYPE_TOPIC_DETAIL = 2;
    public static final int TYPE_OUT_LINK = 3;
    public static final int TYPE_IMAGE = 4;
    /**
     * Parser and its converted output form a lazy cache; a non-null mParser means mParserContent
     * already holds the result.
     */
    private TopicLinkParser mParser;
    private String mParserContent;
    public int mType;
    public Spot mSpot;
    public SocialModel mSocialModel;
    private OutLinkShareData mOutLinkShareData;
    /**
     * Snapshot taken at construction; later changes to the underlying item's favorite state are
     * not reflected here.
     */
    public boolean isFavorite;
    /**
     * Built once at construction from the fields set just before it, so reassigning the public
     * fields later does not rebuild it.
     */
    public UserChatMessage.Media mMedia;

    /**
     * The argument must be of the class that matches type, or the cast throws ClassCastException.
     * TYPE_IMAGE and unknown codes store nothing: isFavorite is then false and mMedia comes out
     * empty.
     */
    public ShareModel(BaseBean o, int type) {
        this.mType = type;
        switch (type) {
            case TYPE_SOCIAL_MODEL:
                mSocialModel = (SocialModel) o;
                break;
            case TYPE_SPOT:
                mSpot = (Spot) o;
                break;
            case TYPE_TOPIC_DETAIL:
                mSocialModel = (SocialModel) o;
                break;
            case TYPE_OUT_LINK:
                mOutLinkShareData = (OutLinkShareData) o;
                break;
        }
        // These two calls must come after the switch, because both read the field the switch has
        // just assigned.
        isFavorite = isFavorite();
        mMedia = getMedia();
    }

    /**
     * Uses the configured default share image when it is non-empty (TextUtils.isEmpty treats null
     * and "" alike), and otherwise a fixed launcher-icon URL.
     */
    private String getDefaultImage() {
        String shareDefaultImage = SocialBrandRepository.loadAppConfig().getShareDefaultImage();
        if (!TextUtils.isEmpty(shareDefaultImage)) {
            return shareDefaultImage;
        } else {
            return "http://images.example/img/ic_launcher.png";
        }
    }

    /**
     * Fills a fresh Media with different fields per case. Posts with modelType 2 carry images,
     * videos, parsed content and city code. Type 4 carries a single image, a url and the title as
     * its content. Types 10 to 13 add spot id, score and a verification flag. Types 20 to 23 and
     * topic details carry a hashtag-style title, summary and icon. A social model whose modelType
     * is not listed returns an empty Media.
     */
    private UserChatMessage.Media getMedia() {
        UserChatMessage.Media m = new UserChatMessage.Media();
        if (mType == TYPE_SOCIAL_MODEL) {
            switch (mSocialModel.modelType) {
                case 2:
                    m.setMessageType(4);
                    m.setSocialModelType(2);
                    m.setModelId(mSocialModel.modelId);
                    m.setAuthor(mSocialModel.author);
                    m.setImages(mSocialModel.images);
                    m.setVideos(mSocialModel.videos);
                    m.setContent(getParseContent());
                    m.setCtime(mSocialModel.ctime);
                    m.setCityCode(mSocialModel.cityCode);
                    break;
                case 4:
                    m.setMessageType(4);
                    m.setSocialModelType(4);
                    m.setModelId(mSocialModel.modelId);
                    m.setAuthor(mSocialModel.author);
                    m.setImage(mSocialModel.image);
                    m.setUrl(mSocialModel.url);
                    m.setContent(mSocialModel.title);
                    m.setCtime(mSocialModel.ctime);
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    m.setMessageType(4);
                    m.setSocialModelType(mSocialModel.modelType);
                    m.setModelId(mSocialModel.modelId);
                    m.setAuthor(mSocialModel.author);
                    m.setImages(mSocialModel.images);
                    m.setContent(getParseContent());
                    m.setSpotId(mSocialModel.spotId);
                    m.setScore(mSocialModel.score);
                    // The integer verificationResult becomes a boolean: only the value 1 counts as
                    // true.
                    m.setVerificationResult(mSocialModel.verificationResult == 1);
                    break;
                case 20:
                case 21:
                case 22:
                case 23:
                    m.setMessageType(6);
                    m.setSocialModelType(mSocialModel.modelType);
                    m.setModelId(mSocialModel.modelId);
                    // Wraps the name in hash marks, so a name of "abc" gives the title "#abc#".
                    // The same icon URL fills both imageUrl and iconUrl.
                    m.setTitle("#" + mSocialModel.name + "#");
                    m.setSummary(mSocialModel.summary);
                    m.setImageUrl(mSocialModel.iconUrl);
                    m.setIconUrl(mSocialModel.iconUrl);
                    m.setCtime(mSocialModel.ctime);
                    break;
            }
        } else if (mType == TYPE_SPOT) {
            // A spot only needs its id, stored as both model id and spot id.
            m.setMessageType(3);
            m.setModelId(mSpot.getId());
            m.setSpotId(mSpot.getId());
        } else if (mType == TYPE_TOPIC_DETAIL) {
            // Carries the same fields as social types 20 to 23, but with message type 4 instead of
            // 6.
            m.setMessageType(4);
            m.setSocialModelType(mSocialModel.modelType);
            m.setModelId(mSocialModel.modelId);
            m.setTitle("#" + mSocialModel.name + "#");
            m.setSummary(mSocialModel.summary);
            m.setImageUrl(mSocialModel.iconUrl);
            m.setIconUrl(mSocialModel.iconUrl);
            m.setCtime(mSocialModel.ctime);
        } else if (mType == TYPE_OUT_LINK) {
            m.setMessageType(5);
            m.setTitle(mOutLinkShareData.title);
            m.setSummary(mOutLinkShareData.content);
            m.setImageUrl(mOutLinkShareData.imageUrl);
            m.setUrl(mOutLinkShareData.url);
        }
        return m;
    }

    // Parses the content once and caches the result
    private String getParseContent() {
        // The check is on mParser, not on the result, so even a null conversion result is cached
        // and the parse never runs twice. getMedia and the content and title getters all share
        // this one result.
        if (mParser == null) {
            mParser = new TopicLinkParser(mSocialModel.getContent());
            mParserContent = mParser.convertLinks();
        }
        return mParserContent;
    }

    /**
     * Picks the first image, then the first video's thumbnail, then the default share image. A
     * list that is null or empty counts as absent.
     */
    private String getSocialModelImage() {
        boolean hasImage = mSocialModel.images != null && mSocialModel.images.size() > 0;
        boolean hasVideo = mSocialModel.videos != null && mSocialModel.videos.size() > 0;
        if (hasImage) {
            return mSocialModel.images.get(0).imageUrl;
        } else if (hasVideo) {
            return mSocialModel.videos.get(0).imageUrl;
        } else {
            return getDefaultImage();
        }
    }

    private String getSpotShareUrl(String id) {
        // The id fills the %s slot; String.format writes a null id as the text "null".
        return String.format("http://share.example/share/site?id=%s", id);
    }

    /**
     * Social models and topic details read the nested favorite status null-safely. A spot is a
     * favorite only when getFavorite() is exactly 1. Every other type is false.
     */
    private boolean isFavorite() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
            case TYPE_TOPIC_DETAIL:
                FavoriteStatus favoriteStatus = mSocialModel.favoriteStatus;
                return favoriteStatus != null && favoriteStatus.isFavorite();
            case TYPE_SPOT:
                return mSpot.getFavorite() == 1;
        }
        return false;
    }

    /**
     * Maps the item to a numeric content code. For example, a social model with modelType 11
     * returns 3, and a spot returns 1. A social modelType that is not listed breaks out of the
     * inner switch and reaches the final 0.
     */
    public int getContentType() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                        return 2;
                    case 4:
                        return 7;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        return 3;
                    case 21:
                    case 22:
                    case 23:
                        return 4;
                }
                break;
            case TYPE_SPOT:
                return 1;
            case TYPE_TOPIC_DETAIL:
                return 5;
            case TYPE_OUT_LINK:
                return 6;
            case TYPE_IMAGE:
                return 8;
        }
        return 0;
    }

    /**
     * Social types 2, 3 and 11 to 13 use the image fallback chain, type 4 uses its single image
     * and 20 to 23 use the icon. Spots always get the default share image, not a picture of the
     * spot.
     */
    public String getImageUrl() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                    case 3:
                    case 11:
                    case 12:
                    case 13:
                        return getSocialModelImage();
                    case 4:
                        return mSocialModel.image;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return mSocialModel.iconUrl;
                }
                break;
            case TYPE_SPOT:
                return getDefaultImage();
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.iconUrl;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.imageUrl;
        }
        return null;
    }

    /**
     * Only social models and spots have an id here; topic details, outside links and images give
     * null.
     */
    public String getModelId() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                return mSocialModel.modelId;
            case TYPE_SPOT:
                return mSpot.getId();
        }
        return null;
    }

    /**
     * Text-heavy social types return the link-parsed content (parsed lazily), type 4 returns its
     * raw content, and 20 to 23 return the summary. A spot falls back to its address.
     */
    public String getMomentContent() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                    case 3:
                        return getParseContent();
                    case 4:
                        return mSocialModel.content;
                    case 11:
                    case 12:
                    case 13:
                        return getParseContent();
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return mSocialModel.summary;
                }
                break;
            case TYPE_SPOT:
                return mSpot.getAddress();
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.summary;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.title;
        }
        return null;
    }

    public String getMomentTitle() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                    case 3:
                        return getParseContent();
                    case 4:
                        return mSocialModel.title;
                    case 11:
                    case 12:
                    case 13:
                        return getParseContent();
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return mSocialModel.summary;
                }
                break;
            case TYPE_SPOT:
                // Joins the spot name and its quantity with fixed text, so this title reads
                // getName() and getQuantity() every time it is called.
                return mSpot.getName() + " -共" + mSpot.getQuantity() + "个充电桩";
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.name;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.title;
        }
        return null;
    }

    /**
     * The branches match getMomentContent except two: spots get the name-and-quantity text instead
     * of the address, and outside links get their content instead of their title.
     */
    public String getQQContent() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                    case 3:
                        return getParseContent();
                    case 4:
                        return mSocialModel.content;
                    case 11:
                    case 12:
                    case 13:
                        return getParseContent();
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return mSocialModel.summary;
                }
                break;
            case TYPE_SPOT:
                return mSpot.getName() + " -共" + mSpot.getQuantity() + "个充电桩";
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.summary;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.content;
        }
        return null;
    }

    /**
     * Type 2 and spots get the advertisement string resource. Types 3 and 11 to 13 use the
     * attached spot's name, or the same resource when no spot is attached. Type 4 uses its title
     * and 20 to 23 a hashtag-wrapped name.
     */
    public String getQQTitle() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                        return App.getInstance().getApplicationContext().getString(R.string.advertisement);
                    case 3:
                    case 11:
                    case 12:
                    case 13:
                        // The null check on spot decides between the spot name and the
                        // advertisement resource; without it getName() would throw for posts that
                        // have no spot.
                        return mSocialModel.spot == null ? App.getInstance().getApplicationContext().getString(R.string.advertisement) : mSocialModel.spot.getName();
                    case 4:
                        return mSocialModel.title;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return "#" + mSocialModel.name + "#";
                }
                break;
            case TYPE_SPOT:
                return App.getInstance().getApplicationContext().getString(R.string.advertisement);
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.name;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.title;
        }
        return null;
    }

    /**
     * Social type 4 shares its own url field and all other social models use shareUrl. Spots build
     * a URL from their id, and topic details use detailUrl.
     */
    public String getShareUrl() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                return mSocialModel.modelType == 4 ? mSocialModel.url : mSocialModel.shareUrl;
            case TYPE_SPOT:
                return getSpotShareUrl(mSpot.getId());
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.detailUrl;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.url;
        }
        return null;
    }

    /**
     * The branches match getMomentContent exactly, including the spot address and the outside-link
     * title.
     */
    public String getWeChatContent() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                    case 3:
                        return getParseContent();
                    case 4:
                        return mSocialModel.content;
                    case 11:
                    case 12:
                    case 13:
                        return getParseContent();
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return mSocialModel.summary;
                }
                break;
            case TYPE_SPOT:
                return mSpot.getAddress();
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.summary;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.title;
        }
        return null;
    }

    /**
     * The branches match getQQTitle except for spots, which get the name-and-quantity text instead
     * of the advertisement resource.
     */
    public String getWeChatTitle() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                        return App.getInstance().getApplicationContext().getString(R.string.advertisement);
                    case 3:
                    case 11:
                    case 12:
                    case 13:
                        return mSocialModel.spot == null ? App.getInstance().getApplicationContext().getString(R.string.advertisement) : mSocialModel.spot.getName();
                    case 4:
                        return mSocialModel.title;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return "#" + mSocialModel.name + "#";
                }
                break;
            case TYPE_SPOT:
                return mSpot.getName() + " -共" + mSpot.getQuantity() + "个充电桩";
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.name;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.title;
        }
        return null;
    }

    /**
     * Returns short title-style text rather than body text: types 20 to 23 and spots get the
     * advertisement resource, other social types follow the title rules of getQQTitle, and outside
     * links return their content.
     */
    public String getWeiboContent() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case 2:
                        return App.getInstance().getApplicationContext().getString(R.string.advertisement);
                    case 3:
                    case 11:
                    case 12:
                    case 13:
                        return mSocialModel.spot == null ? App.getInstance().getApplicationContext().getString(R.string.advertisement) : mSocialModel.spot.getName();
                    case 4:
                        return mSocialModel.title;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        return App.getInstance().getApplicationContext().getString(R.string.advertisement);
                }
                break;
            case TYPE_SPOT:
                return App.getInstance().getApplicationContext().getString(R.string.advertisement);
            case TYPE_TOPIC_DETAIL:
                return mSocialModel.name;
            case TYPE_OUT_LINK:
                return mOutLinkShareData.content;
        }
        return null;
    }

}
