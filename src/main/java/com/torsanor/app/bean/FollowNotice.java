/*
 * Pairs an AccountUser with a long ctime value, both stored through plain accessors.
 */
package com.torsanor.app.bean;

public class FollowNotice extends BaseBean {

    private long ctime;

    private AccountUser user;

    public long getCtime() {
        return ctime;
    }

    public AccountUser getUser() {
        return user;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setUser(AccountUser user) {
        this.user = user;
    }
}
