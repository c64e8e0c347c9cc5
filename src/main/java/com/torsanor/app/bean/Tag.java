/*
 * Holds a tag with its id, summary, cover, total and recommend values. Equality and hashing depend
 * on the tag text alone, so two Tag objects with the same tag string count as equal in sets and
 * maps even if every other field differs.
 */
package com.torsanor.app.bean;

public class Tag extends BaseBean {


    private String id;
    private String tag;
    private String summary;
    private String cover;
    private String total;
    private int recommend;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // Tag.
        if (o == null || Tag.class != o.getClass()) {
            return false;
        }

        Tag tag1 = (Tag) o;

        return tag != null ? tag.equals(tag1.tag) : tag1.tag == null;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the tag text. A null tag hashes to 0 and equals only
        // another Tag whose tag is also null.
        return tag != null ? tag.hashCode() : 0;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getTotal() {
        return total;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
