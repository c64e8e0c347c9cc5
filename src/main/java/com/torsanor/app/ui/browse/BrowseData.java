/*
 * Read-only holder for a title, a default key and a list of items, each a string map keyed like
 * icon, text and href as in the sample below; it has no setters.
 */
package com.torsanor.app.ui.browse;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class BrowseData {

    /**
     * title : 帮助
     * items : [{"icon":"abc","text":"问答","href":"http://www.baidu.com"}]
     */

    private String title;
    private List<Map<String, String>> items;
    private String defaultKey;

    public List<Map<String, String>> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getDefaultKey() {
        return defaultKey;
    }

}
