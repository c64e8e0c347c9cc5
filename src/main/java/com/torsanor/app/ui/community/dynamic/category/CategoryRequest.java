package com.torsanor.app.ui.community.dynamic.category;

/**
 * Defaults: first page (lastId 0), 10 items per page, sort type 0.
 */
public class CategoryRequest {
    public String brandId;
    public String modelId;
    public String provinceId;
    public String cityId;
    public int sortType;
    public long lastId;
    public int pageSize;

    public CategoryRequest() {
        lastId = 0;
        pageSize = 10;
        sortType = 0;
    }
}
