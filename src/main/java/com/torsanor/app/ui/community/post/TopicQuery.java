/*
 * Mutable paging and filter parameters for topic requests, starting at page 1 with 20 items per
 * page.
 */
package com.torsanor.app.ui.community.post;

public class TopicQuery {
    public int type;
    public String targetId;
    public String brandId;
    public String keyword;   //话题搜索关键字
    public int page = 1;     //页码
    public int pageSize = 20;    //条数
}
