/*
 * Data holder for one link parsed from markup by TopicLinkParser: display title, bare name, raw
 * target, id taken from the query and a numeric type; toString prints all five.
 */
package com.torsanor.app.utils.link;

import com.torsanor.app.bean.BaseBean;

public class TopicLink extends BaseBean {

    public String title;
    public String name;
    public String scheme;
    public String id;
    public int type;

    @Override
    public String toString() {
        return "TopicLink{" +
                "title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", scheme='" + scheme + '\'' +
                ", id='" + id + '\'' +
                ", type=" + type +
                '}';
    }
}
