/*
 * Mutable paging query for the likes list; page starts at 1 and pageSize at 10, matching the
 * fragment's full-page size check.
 */
package com.torsanor.app.ui.my.adorables;

public class AdorablesRequest {

    public String  modelId;
    public int     modelType;
    public int    page = 1;
    public int    pageSize = 10;

}
