/*
 * Holds an update notice as public fields: an int type, its content text and a url.
 */
package com.torsanor.app.bean;

public class UpdateData extends BaseBean {
    public int updateType;
    public String content;
    public String url;
}
