/*
 * Exposes two public TimelineCategory lists, one named for cities and one for local entries, with
 * no accessors.
 */
package com.torsanor.app.bean;

import java.util.List;

public class ProvinceCategory extends BaseBean {

    public List<TimelineCategory> cityCategoryList;

    public List<TimelineCategory> localCategoryList;

}
