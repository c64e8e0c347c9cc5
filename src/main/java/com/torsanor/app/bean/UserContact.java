package com.torsanor.app.bean;

/**
 * The contact part of the account info (no caller reads its fields yet).
 */
public class UserContact extends BaseBean {
}
