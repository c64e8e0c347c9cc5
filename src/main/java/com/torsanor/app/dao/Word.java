/*
 * Holds one search-history entry: its text, a timestamp and the FilterItem used with it, stored as
 * JSON through the app's shared Gson. The FilterItem's keyword is always reset to the entry's
 * text.
 */
package com.torsanor.app.dao;

import android.support.annotation.Keep;

import com.torsanor.app.App;
import com.torsanor.app.ui.charging.FilterItem;

import java.io.Serializable;

@Keep
public class Word implements Serializable {

    private Long id;
    private String text;
    private Long time;
    private FilterItem filterItem;

    public Word() {
    }

    public Word(String text) {
        // The id comes from the text's hash code, so repeating the same text always yields the
        // same id.
        this.id = (long) text.hashCode();
        this.text = text;
        this.time = System.currentTimeMillis();
        this.filterItem = new FilterItem();
        this.filterItem.setKeyWord(text);
    }

    /**
     * text is assigned before setFilterItem_json because that setter copies this.text into the
     * keyword; called earlier, it would copy null.
     */
    public Word(Long id, String text, Long time, String filterItem_json) {
        this.id = id;
        this.text = text;
        this.time = time;
        setFilterItem_json(filterItem_json);
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    /**
     * Serializes the current filter afresh on every call and returns null only when filterItem is
     * null.
     */
    public String getFilterItem_json() {
        if (filterItem == null) {
            return null;
        } else {
            return App.getGson().toJson(filterItem);
        }
    }

    public Long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Long getTime() {
        return time;
    }

    /**
     * A null JSON string yields a fresh FilterItem, so filterItem is never null after this call.
     */
    public void setFilterItem_json(String filterItem_json) {
        if (filterItem_json == null) {
            this.filterItem = new FilterItem();
        } else {
            this.filterItem = App.getGson().fromJson(filterItem_json, FilterItem.class);
        }
        // The keyword stored in the JSON is overwritten, so the filter's keyword always comes from
        // the entry's text.
        this.filterItem.setKeyWord(this.text);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
