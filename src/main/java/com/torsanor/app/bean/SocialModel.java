/*
 * Holds one content record as mostly public mutable fields with matching accessors, plus the
 * identity, ordering and grouping rules used when records are collected. Equality and hashing rest
 * on modelId alone, ordering on ctime with newest first, and the grouping key required by
 * GroupUtils.Groupable on the author's hash combined with modelType. Send flags, a post state,
 * expansion and comment lists live in a per-instance AppRelated object created with the model and
 * never replaced. getTopic re-parses content on each call rather than storing a result.
 */
package com.torsanor.app.bean;

import com.torsanor.app.utils.GroupUtils;
import com.torsanor.app.utils.link.TopicLink;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.appbase.post.PostState;

import java.util.List;

public class SocialModel extends BaseBean implements GroupUtils.Groupable,
        Comparable<SocialModel> {

    /**
     * The non-zero post type values are distinct powers of two (1, 2, 4, 8), so each occupies its
     * own bit.
     */
    public static final int POST_TYPE_ALL = 0;
    public static final int POST_TYPE_ONLY_ELITE = 1;
    public static final int POST_TYPE_NOT_ELITE = 2;
    public static final int POST_TYPE_ONLY_TOP = 4;
    public static final int POST_TYPE_NOT_TOP = 8;

    /**
     * 所有话题
     */
    public static final int TOPIC_TYPE_ALL = 0;
    /**
     * 热门话题
     */
    public static final int TOPIC_TYPE_HOT = 2;
    /**
     * 我关注的话题
     */
    public static final int TOPIC_TYPE_FOLLOWED = 1;

    /**
     * TOPIC_TYPE_NEWS (3) and TOPIC_TYPE_ACTIVITY (4) are not the values isNewsTopic and
     * isActivityTopic test; those compare modelType with 22 and 23.
     */
    public static final int TOPIC_TYPE_NEWS = 3;

    public static final int TOPIC_TYPE_ACTIVITY = 4;

    /**
     * Both public and settable, yet equals and hashCode depend on it; changing it after the model
     * goes into a HashSet or becomes a HashMap key leaves the entry filed under the old hash.
     */
    public String modelId;
    public String summary;
    /**
     * ctime alone drives compareTo; publishTime is a separate value and plays no part in ordering.
     */
    public long ctime;
    /**
     * getGroupableKey dereferences author, so it must be set before the model is grouped.
     */
    public AccountUser author;
    public int modelType;
    public int popularity;
    public int verificationResult;
    public String image;
    public String content;
    public String title;
    public int imageCount;

    public String spotId;
    public long publishTime;
    public List<Banner> recommendBanners;

    /**
     * Unlike most fields here, isDeleted is private and reachable only through isDeleted and
     * setDeleted.
     */
    private boolean isDeleted;
    public boolean isUserIgnore;
    public boolean showDetail;
    public boolean follow;
    public String name;
    public String detailUrl;
    public String url;
    public String iconUrl;
    public String coverUrl;
    public FavoriteStatus favoriteStatus;

    public float score;
    public String socialBrandId;

    public SocialModelSummary rootComment;
    public SocialModelSummary rawComment;
    public TopicActivityInfo activityInfo;
    public CommentInfo commentInfo;

    public String shareUrl;
    /**
     * adminStatus has no accessors, so it is read and written only as a public field.
     */
    public AdminStatus adminStatus;
    public AdorableStatus adorableStatus;
    /**
     * images and videos are kept by the same reference on set and get; no copy is made either way.
     */
    public List<ImageURL> images;
    public String imageUrl;
    public List<VideoUrl> videos;
    /**
     * Held as a String here, while SocialModelSummary keeps cityCode as an int, so moving values
     * between them needs conversion.
     */
    public String cityCode;

    /**
     * Private and reached only through isChecked and setChecked; it starts false.
     */
    private boolean mChecked;

    /**
     * topicLabel and spot have no accessors either and are used only as public fields.
     */
    public String topicLabel;
    public Spot spot;

    /**
     * Reads the type through getModelType, so a null sm throws NullPointerException; modelType 22
     * gives true, any other value false.
     */
    public static boolean isNewsTopic(SocialModel sm) {
        return sm.getModelType() == 22;
    }

    /**
     * Same pattern with 23: a null sm throws NullPointerException, and any type other than 23
     * gives false.
     */
    public static boolean isActivityTopic(SocialModel sm) {
        return sm.getModelType() == 23;
    }


    /**
     * Final and built with each model, so getAppRelated always returns the same object for a given
     * model; its state changes through its own setters, and there is no way to swap it.
     */
    private final AppRelated appRelated = new AppRelated();

    public TopicActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(TopicActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public AdorableStatus getAdorableStatus() {
        return adorableStatus;
    }

    public void setAdorableStatus(AdorableStatus adorableStatus) {
        this.adorableStatus = adorableStatus;
    }

    public AppRelated getAppRelated() {
        return appRelated;
    }

    public AccountUser getAuthor() {
        return author;
    }

    public void setAuthor(AccountUser author) {
        this.author = author;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public FavoriteStatus getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(FavoriteStatus favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ImageURL> getImages() {
        return images;
    }

    public void setImages(List<ImageURL> images) {
        this.images = images;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public SocialModelSummary getRawComment() {
        return rawComment;
    }

    public void setRawComment(SocialModelSummary rawComment) {
        this.rawComment = rawComment;
    }

    public List<Banner> getRecommendBanners() {
        return recommendBanners;
    }

    public void setRecommendBanners(List<Banner> recommendBanners) {
        this.recommendBanners = recommendBanners;
    }

    public SocialModelSummary getRootComment() {
        return rootComment;
    }

    public void setRootComment(SocialModelSummary rootComment) {
        this.rootComment = rootComment;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSocialBrandId() {
        return socialBrandId;
    }

    public void setSocialBrandId(String socialBrandId) {
        this.socialBrandId = socialBrandId;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVerificationResult() {
        return verificationResult;
    }

    public void setVerificationResult(int verificationResult) {
        this.verificationResult = verificationResult;
    }

    public List<VideoUrl> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoUrl> videos) {
        this.videos = videos;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isUserIgnore() {
        return isUserIgnore;
    }

    public void setUserIgnore(boolean userIgnore) {
        isUserIgnore = userIgnore;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    @Override
    public int getGroupableKey() {
        // Multiplies the author's hashCode by 100 and adds modelType, e.g. hash 7 with modelType
        // 22 gives 722. Distinct pairs map to distinct keys only while modelType stays in 0..99
        // and the product fits in an int, which wraps silently: hash 7 with type 122 and hash 8
        // with type 22 both give 822. A null author throws NullPointerException.
        return author.hashCode() * 100 + modelType;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns early for the same instance before any field is read.
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a SocialModel even with
        // the same modelId, which keeps equals symmetric.
        if (o == null || SocialModel.class != o.getClass()) return false;
        SocialModel that = (SocialModel) o;
        // Only modelId is compared, so models with different content, ctime or author are equal
        // when their ids match. A null this.modelId throws NullPointerException; a null
        // that.modelId just gives false.
        return modelId.equals(that.modelId);
    }

    @Override
    public int hashCode() {
        // Hashes modelId alone, matching equals so equal models share a hash; throws
        // NullPointerException while modelId is null.
        return modelId.hashCode();
    }

    /**
     * Newest first. With this.ctime 100 and another.ctime 250 the result is positive, so this sorts
     * after the newer one. Equal ctime compares as 0 even when the modelIds differ.
     */
    @Override
    public int compareTo(SocialModel another) {
        // Long.compare avoids the sign flip that subtracting far-apart long values could cause.
        // Because equal ctime gives 0, a TreeSet or TreeMap ordered this way keeps only one of two
        // models that share a ctime, even though equals tells them apart.
        return Long.compare(another.ctime, this.ctime);
    }

    public TopicLink getTopic() {
        // Parses content anew on each call and keeps nothing, so repeated calls repeat the work
        // and reflect any later change to content.
        return TopicLinkParser.parseFirstTopicLink(content);
    }

    /**
     * Every instance field has a getter and setter that return or assign it without checks; the
     * lists stay null until set.
     */
    public static class AppRelated extends BaseBean {

        public static final int DEFAULT_EXPANDED_SIZE = 3;

        private String cityStr;
        private int topicShareType;
        /**
         * sendError and sending are independent flags, apart from postStatus too; no setter
         * changes another, so callers keep them consistent.
         */
        private boolean sendError = false;
        private boolean sending = false;
        /**
         * transient, so Java serialization and serializers that honour the modifier leave it out;
         * each newly built instance starts at PostState.SUCCESS.
         */
        private transient PostState postStatus = PostState.SUCCESS;
        private boolean isExpand = false;
        private List<SocialModel> childComments;//相关评论
        private List<SocialModel> otherComments;//其他评论
        /**
         * Starts at 0, and setOtherCommentIndex accepts any int without checking it against the
         * size of otherComments.
         */
        private int otherCommentIndex = 0;//其他评论加载过的数量

        /**
         * Starts false and changes only through setShow.
         */
        private boolean show = false;

        public List<SocialModel> getChildComments() {
            return childComments;
        }

        public void setChildComments(List<SocialModel> childComments) {
            this.childComments = childComments;
        }

        public String getCityStr() {
            return cityStr;
        }

        public void setCityStr(String cityStr) {
            this.cityStr = cityStr;
        }

        public int getOtherCommentIndex() {
            return otherCommentIndex;
        }

        public void setOtherCommentIndex(int otherCommentIndex) {
            this.otherCommentIndex = otherCommentIndex;
        }

        public List<SocialModel> getOtherComments() {
            return otherComments;
        }

        public void setOtherComments(List<SocialModel> otherComments) {
            this.otherComments = otherComments;
        }

        public PostState getPostStatus() {
            return postStatus;
        }

        public void setPostStatus(PostState postStatus) {
            this.postStatus = postStatus;
        }

        public int getTopicShareType() {
            return topicShareType;
        }

        public void setTopicShareType(int topicShareType) {
            this.topicShareType = topicShareType;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public boolean isSendError() {
            return sendError;
        }

        public void setSendError(boolean sendError) {
            this.sendError = sendError;
        }

        public boolean isSending() {
            return sending;
        }

        public void setSending(boolean sending) {
            this.sending = sending;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
