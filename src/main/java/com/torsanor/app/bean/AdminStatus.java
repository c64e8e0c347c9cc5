/*
 * Two public flags read and written directly, both false until set.
 */
package com.torsanor.app.bean;

/**
 * 管理员对内容的处理状态
 */
public class AdminStatus extends BaseBean {

    public boolean hide;

    public boolean featured;
}
