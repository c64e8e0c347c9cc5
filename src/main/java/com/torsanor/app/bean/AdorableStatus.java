/*
 * Public fields set directly; nothing here keeps adoredNumber equal to the size of adoredUserList.
 */
package com.torsanor.app.bean;

import java.util.List;

/**
 * 点赞状态: 当前用户是否已赞、点赞数和点赞的用户
 */
public class AdorableStatus extends BaseBean {

    public boolean adored;

    public int adoredNumber;

    public List<AccountUser> adoredUserList;
}
