/*
 * Flat public-field holder for a reduced model record; ctime and cityCode are int and
 * verificationResult is boolean here, unlike the long, String and int fields with the same names
 * in SocialModel.
 */
package com.torsanor.app.bean;

import java.util.List;

public class SocialModelSummary extends BaseBean {
    public String modelId;
    public int modelType;
    public int ctime;
    public String summary;
    public AccountUser author;
    public String image;
    public String content;
    public String title;
    public float score;
    public boolean verificationResult;
    public String socialBrandId;
    public int imageCount;
    public int cityCode;
    public String iconUrl;
    public String name;
    public String url;
    public List<ImageURL> images;
    public List<VideoUrl> videos;
    public String spotId;
}
