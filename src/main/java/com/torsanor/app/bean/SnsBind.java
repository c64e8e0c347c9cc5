/*
 * Carries a single public integer, bindCode, which stays 0 until assigned.
 */
package com.torsanor.app.bean;

public class SnsBind extends BaseBean {

    public int bindCode;
}
