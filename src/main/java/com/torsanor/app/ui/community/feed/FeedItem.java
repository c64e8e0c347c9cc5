/*
 * Holds one feed entry: a social post and a timeline record, plus four public integer fields
 * filled in by callers.
 */
package com.torsanor.app.ui.community.feed;

import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.TimelineModel;

public class FeedItem {

    public SocialModel social;
    public TimelineModel timeline;

    public int flags;
    public int position;
    public int count;
    public int viewType;

}
