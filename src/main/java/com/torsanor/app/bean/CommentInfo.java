package com.torsanor.app.bean;

import java.util.List;

/**
 * Public comment count and list; the count is not derived from the list.
 */
public class CommentInfo extends BaseBean {
    public int commentNumber;

    public List<SocialModel> commentList;
}
