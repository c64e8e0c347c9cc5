/*
 * Represents a post being published as a timeline entry that also implements PostTarget. build
 * turns its content, its cityCode and the picked media resources into a SocialModel and sets it as
 * modelData, so the post can be shown like any other timeline item.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.App;
import com.torsanor.app.bean.AdminStatus;
import com.torsanor.app.bean.AdorableStatus;
import com.torsanor.app.bean.CommentInfo;
import com.torsanor.app.bean.FavoriteStatus;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineModel;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.post.PostTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PublishPost extends TimelineModel implements PostTarget {
    public boolean isShareMoments = false;
    public boolean isWeibo = false;
    public int type;
    public String content;
    public String cityCode;
    public String topicId;
    public String brandId;
    /**
     * TreeMap keeps these entries ordered by key.
     */
    public TreeMap<String, String> imageUrl = new TreeMap<>();
    public TreeMap<String, String> atUserIds = new TreeMap<>();
    public List<Resource> mResources = new ArrayList<>();

    /**
     * Copies content, cityCode and the current resources at the moment of the call, so it must run
     * after they are set; later edits are not reflected.
     */
    public void build() {
        this.timelineType = 0;
        // Seconds since the epoch, and ctime below reuses the same value. Example: 12,345 ms gives
        // 12.
        this.timelineTime = System.currentTimeMillis() / 1000;
        SocialModel post = new SocialModel();
        post.content = content;
        post.author = App.getAccountUser();
        List<ImageURL> images = new ArrayList<>();
        for (Resource resource : mResources) {
            ImageURL imageURL = new ImageURL();
            imageURL.imageUrl = resource.getFilePath();
            // Every image gets a fixed size of 400 by 400 rather than its real dimensions.
            imageURL.height = 400;
            imageURL.width = 400;
            images.add(imageURL);
        }
        post.images = images;
        post.adorableStatus = new AdorableStatus();
        post.favoriteStatus = new FavoriteStatus();
        // The post gets freshly built status objects, comment info and an empty video list.
        post.adminStatus = new AdminStatus();
        post.commentInfo = new CommentInfo();
        post.videos = new ArrayList<>();
        post.modelType = 2;
        post.cityCode = cityCode;
        post.ctime = timelineTime;
        this.modelData = post;
    }

    public String getClientId() {
        return "";
    }
}
