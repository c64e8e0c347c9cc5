package com.torsanor.app.ui.community.dynamic.category;

/**
 * Defaults: first page (lastTime 0), 10 items per page, sort type 0.
 */
public class CategoryRequest {
    public String brandId;
    public String categoryId;
    public String cityCode;
    public String cursor;
    public int sortType;
    public long lastTime;
    public int limit;

    public CategoryRequest() {
        lastTime = 0;
        limit = 10;
        sortType = 0;
    }
}
