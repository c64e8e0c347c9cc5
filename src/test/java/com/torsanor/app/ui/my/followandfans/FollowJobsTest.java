/*
 * Tests the fans and follows lists opened from the 我的 fans count, and following a fan back from a
 * row; follows reads the server's first page of up to 20 follows.
 */
package com.torsanor.app.ui.my.followandfans;

import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.MyFragment;
import com.torsanor.app.ui.my.MyPagesJob;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的 (its fans count) → 粉丝 / 关注: the two lists and following back from them. */
public class FollowJobsTest extends MyPagesJob {

    private List<AccountUser> follows(String uid) {
        return ApiFactory.createFollowAndFansApi().getFollows(uid, 1, 20).toBlocking().first().getData();
    }

    @Test
    public void followsAndFans() {
        String me = login("13800000041");
        // The logged-in user follows one account; a second user then follows this user, giving one
        // fan.
        ApiFactory.createCommunityApi().doSocialAction("10002", 1, 4).toBlocking().first();
        as("13800000042", () -> ApiFactory.createCommunityApi().doSocialAction(me, 1, 4).toBlocking().first());
        BaseActivity my = open(MyFragment.class, null);
        // The count is compared as text and awaited because it loads after the page shows.
        waitUntil("fans count", () -> "1".contentEquals(((TextView) my.findViewById(R.id.fans_num)).getText()));
        my.findViewById(R.id.fans_layout).performClick();
        BaseActivity friends = next(my, BaseActivity.class);
        waitText(friends, "用户0042");
        // 关注 comes before 粉丝 in the tabs.
        assertTrue(screen(friends).startsWith("关注\n粉丝\n"));
        rowWith(friends, "用户0042").findViewById(R.id.add_follow).performClick();
        // Following back makes two follows in total, with the earlier one listed first.
        waitUntil("followed back", () -> follows(me).size() == 2);
        assertEquals("10002", follows(me).get(0).getId());
        // The row swaps its follow button for the followed view.
        waitUntil("shown as followed", () -> rowWith(friends, "用户0042").findViewById(R.id.followed).isShown());
    }
}
