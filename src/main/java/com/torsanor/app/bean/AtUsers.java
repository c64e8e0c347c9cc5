/*
 * Holds two public lists of AccountUser, official users and regular users, with no accessors.
 */
package com.torsanor.app.bean;

import java.util.List;

public class AtUsers extends BaseBean {

    public List<AccountUser> officialUserList;
    public List<AccountUser> userList;
}
