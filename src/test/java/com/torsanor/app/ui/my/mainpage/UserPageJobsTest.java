/*
 * Robolectric tests that open user home pages, either another user's page by deep link or one's
 * own from the My tab, and check what they show and do against a fake backend. Each test logs in
 * with a fresh phone number and seeds data, either through the community API or by writing
 * straight into `backend.server().community.posts`. It then waits on screen text and on server
 * records. `deleteBeforeTheAnswers` is shared by the two delete tests: it confirms each delete and
 * polls the server's `deleted` flag while sleeping on the test thread.
 */
package com.torsanor.app.ui.my.mainpage;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.utils.text.LinkSpan;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.ui.common.postDetail.PostDetailFragment;
import com.torsanor.app.ui.my.MyPagesJob;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.stub.Community;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's home page (user/pf link, avatars) and one's own (我的 → 主页). */
public class UserPageJobsTest extends MyPagesJob {

    @Test
    public void userHomePage() {
        // `login` returns the signed-in user's id, which is kept to look for it in the fans list
        // later.
        String me = login("13800000061");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bare `Activity` only serves as a host to launch the deep link from; `nextScreen`
        // then picks up the page it opened.
        DeepLinkNavigator.handleUri(host, "torsanor://user/pf?uid=10002", null);
        BaseActivity page = nextScreen(host);
        waitText(page, "今天在天安门东充电站充了半小时，快充很给力！");
        waitText(page, "电车老司机\n"); // the user's own answer may come after the posts'
        // The header text must come first on screen, so the nickname starts the whole screen dump.
        assertTrue(screen(page).startsWith("电车老司机\n"));
        click(page, R.id.follow);
        // Reads page 1 (20 per page) of user 10002's fans until the signed-in id appears, so the
        // follow reached the server before the button state is checked.
        waitUntil("followed", () -> ApiFactory.createFollowAndFansApi().getFans("10002", 1, 20).toBlocking().first()
                .getData().stream().anyMatch(u -> me.equals(u.getId())));
        waitUntil("shown as followed", () -> page.findViewById(R.id.follow).isSelected());
        click(page, R.id.message);
        // The message button starts a screen whose intent names `ChatFragment` under
        // `fragment_name`.
        assertEquals(ChatFragment.class.getName(), nextScreen(page).getIntent().getStringExtra("fragment_name"));
    }

    @Test
    public void ownHomePage() {
        login("13800000062");
        // The returned `modelId` is later used to look up the post's server record.
        String id = ApiFactory.createCommunityApi().publishPost(2, "我的第一条动态", null, null, null, new TreeMap<String, String>(),
                new TreeMap<String, String>()).toBlocking().first().data.modelId;
        BaseActivity mine = fromMyTab(R.id.main_pager);
        waitText(mine, "我的第一条动态");
        // The expected default name ends with the same four digits as the login number.
        assertTrue(screen(mine).startsWith("用户0062\n"));
        View delete = rowWith(mine, "我的第一条动态").findViewById(R.id.delete);
        assertTrue(delete.isShown());
        delete.performClick();
        clickText(mine.getWindow().getDecorView(), "确定");
        // Both conditions are needed: the server record is flagged deleted, and the row has left
        // the screen.
        waitUntil("deleted", () -> backend.server().community.posts.get(id).deleted && !screen(mine).contains("我的第一条动态"));
    }

    /** Two posts deleted one after the other before the server has answered: those two leave, the third post stays. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void twoPostsDeletedBeforeTheAnswers() throws InterruptedException {
        // The tall screen qualifier leaves room for all three rows at once, which the `isShown`
        // checks below depend on.
        login("13800000064");
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = ApiFactory.createCommunityApi().publishPost(2, "删除测试" + i, null, null, null, new TreeMap<String, String>(),
                    new TreeMap<String, String>()).toBlocking().first().data.modelId;
            // `ctime` is shifted back by 0, 60 and 120 seconds for i = 0, 1 and 2.
            backend.server().community.posts.get(ids[i]).ctime -= 60 * i; // listed 0, 1, 2 from the top
        }
        BaseActivity mine = fromMyTab(R.id.main_pager);
        // Waiting for the last row means all three rows have loaded before any delete starts.
        waitText(mine, "删除测试2");
        deleteBeforeTheAnswers(mine, "删除测试0", ids[0], "删除测试1", ids[1]);
        waitUntil("the two deleted rows gone, the third shown", () -> !screen(mine).contains("删除测试0")
                && !screen(mine).contains("删除测试1") && screen(mine).contains("删除测试2"));
    }

    /** Two of one's topics deleted one after the other before the server has answered: those two leave, the third stays. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void twoTopicsDeletedBeforeTheAnswers() throws InterruptedException {
        String uid = login("13800000065");
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            Community.Post t = new Community.Post();
            t.id = "T" + i;
            t.authorId = uid;
            // The topics bypass the publish API and are written straight into the server's post
            // map under ids `T0`, `T1` and `T2`.
            t.type = 20;
            t.topicType = 2;
            t.name = t.title = "我的话题" + i;
            t.content = "话题简介";
            // `ctime` is in seconds: now, now−60 and now−120.
            t.ctime = System.currentTimeMillis() / 1000 - 60 * i; // listed 0, 1, 2 from the top
            backend.server().community.posts.put(t.id, t);
            ids[i] = t.id;
        }
        BaseActivity mine = fromMyTab(R.id.main_pager);
        waitText(mine, "我的话题2");
        deleteBeforeTheAnswers(mine, "我的话题0", ids[0], "我的话题1", ids[1]);
        waitUntil("the two deleted rows gone, the third shown", () -> !screen(mine).contains("我的话题0")
                && !screen(mine).contains("我的话题1") && screen(mine).contains("我的话题2"));
    }

    /**
     * Deletes the row showing first, then the one showing second below it, with the main looper held: the app gets
     * the server's answer to the first delete before the second is confirmed, but handles both only afterwards.
     */
    private void deleteBeforeTheAnswers(BaseActivity page, String first, String firstId, String second, String secondId)
            throws InterruptedException {
        // The order matters, because the second delete is confirmed after the first has already
        // been answered.
        for (String[] row : new String[][]{{first, firstId}, {second, secondId}}) {
            View delete = rowWith(page, row[0]).findViewById(R.id.delete);
            assertTrue(delete.isShown());
            delete.performClick();
            // The confirm button in the dialog is found by its text.
            find(page.getWindow().getDecorView(), "确定", TextView.class).performClick();
            // Polls every 20 ms for at most 10 seconds, sleeping rather than running the UI, so
            // the app handles no answer in the meantime.
            long end = System.currentTimeMillis() + 10_000;
            while (!backend.server().community.posts.get(row[1]).deleted && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // The assertion fails with the row's text if the server never marked it deleted in
            // time.
            assertTrue(row[0] + " deleted", backend.server().community.posts.get(row[1]).deleted);
            Thread.sleep(500); // the answer reaches the app's queue
        }
    }

    /** A post whose topic title holds a bar links the whole title to its topic. */
    @Test
    public void topicTitleWithBarLinks() {
        login("13800000066");
        String topicId = null;
        // `topicId` is the id of the seeded post named 充电经验分享; it stays null if there is none, and
        // the last match wins.
        for (Community.Post p : backend.server().community.posts.values()) {
            if ("充电经验分享".equals(p.name)) {
                topicId = p.id;
            }
        }
        // The link label itself contains a bar, `#快充|慢充#`, and the link target is the topic's deep
        // link.
        ApiFactory.createCommunityApi().publishPost(2, "[#快充|慢充#](torsanor://social/topic?tid=" + topicId + ") 都试过了",
                null, null, null, new TreeMap<String, String>(), new TreeMap<String, String>()).toBlocking().first();
        BaseActivity mine = fromMyTab(R.id.main_pager);
        // On screen, the link markup is gone and only the label remains.
        waitText(mine, "#快充|慢充# 都试过了");
        TextView text = (TextView) rowWith(mine, "#快充|慢充# 都试过了").findViewById(R.id.expandable_text);
        Spanned shown = (Spanned) text.getText();
        LinkSpan[] links = shown.getSpans(0, "#快充|慢充#".length(), LinkSpan.class);
        assertEquals(1, links.length);
        // The label is 7 characters long, so the span must cover all 7 and not stop at the bar.
        assertEquals("#快充|慢充#".length(), shown.getSpanEnd(links[0]) - shown.getSpanStart(links[0]));
        links[0].onClick(text);
        // The topic page shows its name between `#` signs.
        waitText(nextScreen(mine), "#充电经验分享#");
    }

    /** Timeline rows open what they show: a post from a tap on its text, a topic from a tap on its row. */
    @Test
    public void timelineRowsOpenTheirPages() {
        login("13800000063");
        String id = ApiFactory.createCommunityApi().publishPost(2, "点开看全文", null, null, null, new TreeMap<String, String>(),
                new TreeMap<String, String>()).toBlocking().first().data.modelId;
        BaseActivity mine = fromMyTab(R.id.main_pager);
        waitText(mine, "点开看全文");
        clickText(mine.getWindow().getDecorView(), "点开看全文");
        // A tap on the text starts `PostDetailFragment` for a result, with a `SocialModel` whose
        // id matches the published post under `data`.
        assertEquals(id, ((SocialModel) startedForResult(mine, PostDetailFragment.class)
                .getSerializableExtra("data")).getModelId());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkNavigator.handleUri(host, "torsanor://user/pf?uid=10001", null);
        BaseActivity page = nextScreen(host);
        waitText(page, "充电经验分享");
        // The click goes to the row's root view rather than its text.
        rowWith(page, "充电经验分享").findViewById(R.id.root).performClick();
        waitText(nextScreen(page), "#充电经验分享#");
    }
}
