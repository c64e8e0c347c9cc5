package com.torsanor.app.bean;

/**
 * 站点排序方式 (config.json "spotSortTypes"); no caller reads its fields.
 */
public class SpotSortType extends BaseBean {
}
