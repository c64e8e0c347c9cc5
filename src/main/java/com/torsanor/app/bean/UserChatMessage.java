/*
 * Models one chat message in a session: author, ids, text content, type and creation time, plus
 * client-side send state (sending flag, error flag, progress and a local file). Attached content
 * arrives as a JSON string in media, and getMediaObj parses it on first request into the nested
 * Media class and caches the result. Media gathers the fields of every kind of shared content
 * (pictures, videos, a spot, a web link, a social post) in one class, and getContentDesc turns its
 * message type into a short preview text. The spot and mediaObj fields are transient, so default
 * Java serialization skips them.
 */
package com.torsanor.app.bean;

import com.torsanor.app.App;
import com.obvezo.appbase.mediapicker.Resource;

import java.util.List;

public class UserChatMessage extends BaseBean {

    private AccountUser author;
    /**
     * localId and messageId are two separate identifiers; nothing in this class links one to the
     * other.
     */
    private String localId;
    private String messageId;
    private String sessionId;

    private String messageContent;

    private int messageType;

    /**
     * Raw JSON text of the attached content; it is kept as a string and only parsed when
     * getMediaObj is called.
     */
    private String media;

    /**
     * Public and transient, set and read directly by callers, with no getter or setter.
     */
    public transient Spot spot;

    /**
     * Cache of the parsed media, filled by getMediaObj or setMediaObj; transient, so the raw
     * string is the serialized form.
     */
    private transient Media mediaObj;

    private long ctime;


    /**
     * sendError and sending both start false; a caller flips them to track delivery of a message
     * it is sending.
     */
    private boolean sendError = false;

    private boolean sending = false;

    /**
     * Plain int, 0 until set; this class puts no bounds on it.
     */
    private int progress;

    /**
     * Local resource held alongside the message, not derived from or written into media.
     */
    private Resource localFile;

    public AccountUser getAuthor() {
        return author;
    }

    public long getCtime() {
        return ctime;
    }

    public Resource getLocalFile() {
        return localFile;
    }

    public String getLocalId() {
        return localId;
    }

    /**
     * Parses media with the app-wide Gson only when nothing is cached yet, then keeps the object
     * so later calls skip parsing. Returns null when media is null and setMediaObj was never given
     * a value. Once an object is cached, a later setMedia does not change what this returns until
     * mediaObj is set back to null.
     */
    public Media getMediaObj() {
        if (mediaObj == null && media != null) {
            mediaObj = App.getGson().fromJson(media, Media.class);
        }
        return mediaObj;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getProgress() {
        return progress;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSendError() {
        return sendError;
    }

    public boolean isSending() {
        return sending;
    }

    public void setAuthor(AccountUser author) {
        this.author = author;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setLocalFile(Resource localFile) {
        this.localFile = localFile;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * Replaces only the raw JSON; an already cached mediaObj is not cleared, so getMediaObj keeps
     * returning the old object.
     */
    public void setMedia(String media) {
        this.media = media;
    }

    /**
     * Sets the parsed form directly and leaves media as it was, so the string and the object are
     * not kept in step.
     */
    public void setMediaObj(Media mediaObj) {
        this.mediaObj = mediaObj;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSendError(boolean sendError) {
        this.sendError = sendError;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Single payload type for every kind of shared content; fields that do not apply to a given
     * kind stay null. Boxed types let absent JSON values stay null, and the int and long getters
     * map null to 0.
     */
    public static class Media extends BaseBean {

        private String spotId;
        private Boolean verificationResult;
        private String iconUrl;
        private String title;
        private Integer imageCount;
        private Integer messageType;
        private String content;
        private String modelId;
        private Long ctime;
        private Float score;
        private String videoUrl;
        private String image;
        private String socialBrandId;
        private Integer modelType;
        private List<VideoUrl> videos;
        private AccountUser author;
        private Integer width;

        /**
         * Image list kept as given; getImages returns this same list, not a copy.
         */
        private List<ImageURL> images;

        private Integer height;
        private String url;
        private String imageUrl;
        private String name;
        private String summary;
        private String cityCode;

        public AccountUser getAuthor() {
            return author;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getContent() {
            return content;
        }

        /**
         * Builds a preview string from messageType: 0 returns the content text itself, 1, 2, 3, 5
         * and 6 each return a fixed bracketed label such as "[图片]" for 1, and 4 picks a label from
         * the social model type. Any other type leaves desc null, so callers must handle a null
         * preview.
         */
        public String getContentDesc() {
            String desc = null;
            switch (messageType) {
                case 0:
                    desc = content;
                    break;
                case 1:
                    desc = "[图片]";
                    break;
                case 2:
                    desc = "[视频]";
                    break;
                case 3:
                    desc = "[充电站]";
                    break;
                case 5:
                    desc = "[网页]";
                    break;
                case 6:
                    desc = "[话题]";
                    break;
                case 4:
                    // A missing modelType reads as 0 here, which matches no case below, so desc
                    // stays null.
                    int modelType = getSocialModelType();
                    switch (modelType) {
                        // 20 and 21 share one label, and further down 10, 11, 12 and 13 share
                        // another; for example modelType 12 gives the same label as 10.
                        case 20:
                        case 21:
                            desc = "[普通话题]";
                            break;
                        case 23:
                            desc = "[活动]";
                            break;
                        case 4:
                            desc = "[二手车]";
                            break;
                        case 2:
                            desc = "[帖子]";
                            break;
                        case 22:
                            desc = "[资讯]";
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            desc = "[充电站点评]";
                            break;
                        default:
                            break;
                    }
                    break;

                default:
            }

            return desc;
        }

        /**
         * A ctime absent from the data reads as 0 rather than null.
         */
        public long getCtime() {
            return ctime == null ? 0L : ctime.longValue();
        }

        /**
         * Like getWidth and getImageCount, maps a missing value to 0.
         */
        public int getHeight() {
            return height == null ? 0 : height.intValue();
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getImage() {
            return image;
        }

        public int getImageCount() {
            return imageCount == null ? 0 : imageCount.intValue();
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<ImageURL> getImages() {
            return images;
        }

        /**
         * Returns the boxed value, so a missing type stays null here, unlike the int getters.
         */
        public Integer getMessageType() {
            return messageType;
        }

        public String getModelId() {
            return modelId;
        }

        public String getName() {
            return name;
        }

        public float getScore() {
            return score;
        }

        public String getSocialBrandId() {
            return socialBrandId;
        }

        /**
         * Reads the modelType field; the accessors call it the social model type.
         */
        public int getSocialModelType() {
            return modelType == null ? 0 : modelType.intValue();
        }

        public String getSpotId() {
            return spotId;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public List<VideoUrl> getVideos() {
            return videos;
        }

        public int getWidth() {
            return width == null ? 0 : width.intValue();
        }

        public boolean isVerificationResult() {
            return verificationResult;
        }

        /**
         * Stores a new AccountUser built from nine properties of the argument (id, nickname,
         * image, follow state, post status, reason content and date, signature and user flag)
         * instead of the argument itself, so the stored author is a distinct object from the
         * caller's. Only these nine properties are carried over into the copy.
         */
        public void setAuthor(AccountUser author) {
            AccountUser accountUser = new AccountUser();
            accountUser.setId(author.getId());
            accountUser.setNickname(author.getNickname());
            accountUser.setImage(author.getImage());
            accountUser.setIsFollow(author.getIsFollow());
            accountUser.setPostStatus(author.getPostStatus());
            accountUser.setReasonContent(author.getReasonContent());
            accountUser.setReasonDate(author.getReasonDate());
            accountUser.setSignature(author.getSignature());
            accountUser.setUserFlag(author.getUserFlag());
            this.author = accountUser;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Boxes the value into Long; after any call the getter no longer uses its 0 fallback.
         */
        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageCount(int count) {
            this.imageCount = count;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImages(List<ImageURL> images) {
            this.images = images;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSocialBrandId(String socialBrandId) {
            this.socialBrandId = socialBrandId;
        }

        /**
         * Writes modelType, which getContentDesc inspects when messageType is 4.
         */
        public void setSocialModelType(int modelType) {
            this.modelType = modelType;
        }

        public void setSpotId(String spotId) {
            this.spotId = spotId;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVerificationResult(boolean verificationResult) {
            this.verificationResult = verificationResult;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setVideos(List<VideoUrl> videos) {
            this.videos = videos;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }


}
