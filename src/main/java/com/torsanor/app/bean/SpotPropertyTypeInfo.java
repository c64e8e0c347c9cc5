package com.torsanor.app.bean;

/**
 * 站点物业类型 (config.json "spotPropertyTypes"); no caller reads its fields.
 */
public class SpotPropertyTypeInfo extends BaseBean {
}
