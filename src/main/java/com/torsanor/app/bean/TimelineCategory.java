/*
 * Holds a timeline category as public fields. toString prints every field except cityCode.
 */
package com.torsanor.app.bean;

public class TimelineCategory extends BaseBean {

    public String categoryId;

    public int type;

    public String name;

    public String textColor;

    public String topicId;

    public int postNumber;

    public String cityCode;

    @Override
    public String toString() {
        return "TimelineCategory{" +
                "categoryId='" + categoryId + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", textColor='" + textColor + '\'' +
                ", topicId='" + topicId + '\'' +
                ", postNumber=" + postNumber +
                '}';
    }
}
