/*
 * Exercises the message centre and private chat reached from the 我的 tab, against a stub backend
 * that the tests also fill directly. The other side's activity is produced either by
 * backend.sendChat or by app API calls made inside as(DRIVER, …) for the driver account. Screens
 * are opened through openEntry, which taps an entry and takes the activity it starts, and results
 * are checked both on screen and in the server's stored state. Each test logs in with its own
 * phone number, so its notices, sessions and counts start empty.
 */
package com.torsanor.app.ui.my.message;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.bus.BusProvider;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.ui.community.CommunityJob;
import com.torsanor.stub.Accounts;
import com.torsanor.stub.Messages;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1600dp")
public class MessageJobsTest extends CommunityJob {

    /**
     * The other party in every test; the screens show it as 电车老司机.
     */
    private static final String DRIVER = "13900000001";

    /**
     * Taps the entry view and returns the BaseActivity it started; used for each of the message
     * centre's entries.
     */
    private static BaseActivity openEntry(BaseActivity from, int entry) {
        tap(from, entry);
        return next(from, BaseActivity.class);
    }

    private String publish(String content) {
        return ApiFactory.createCommunityApi().publishPost(2, content, null, null, "110100", new TreeMap<String, String>(),
                new TreeMap<String, String>()).toBlocking().first().data.modelId;
    }

    /** 98: 我的 → 消息中心: its four entries with the counts the app holds (event 213); opening one clears its count. */
    @Test
    public void messageCenter() {
        login("13600000001");
        BaseActivity center = fromMyTab(R.id.message_center);
        // Before any count is set the four titles follow each other with no number between them.
        assertTrue(screen(center).contains("系统通知\n新增充电站\n关注通知\n社区提醒"));
        // Sets two system notices on the app's shared message holder and posts event 213 with it,
        // after which the centre shows 2 under 系统通知.
        App.getMessage().setSystem(2);
        BusProvider.getBus().post(new BaseEntity(213, App.getMessage()));
        settle();
        assertTrue(screen(center).contains("系统通知\n2\n"));
        assertTrue(screen(openEntry(center, R.id.system_notify)).contains("系统通知"));
        // Robolectric does not deliver the opened screen's result, so the test takes the pending
        // request and returns RESULT_CANCELED itself; the count must clear even on a cancel.
        ShadowActivity.IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
        shadowOf(center).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(screen(center).contains("系统通知\n新增充电站"));
    }

    /** 99: 系统通知 lists the notices for the user; a notice's link opens its page (here a post). */
    @Test
    public void systemNotices() {
        String uid = login("13600000002");
        // The notice links to the seeded 天安门东 post by a social/post deep link, so tapping its text
        // must open that post.
        backend.addSystemNotice(uid, "充电优惠", "本周末充电服务费八折", "torsanor://social/post?id=" + post("天安门东").id);
        BaseActivity notices = openEntry(fromMyTab(R.id.message_center), R.id.system_notify);
        waitUntil("notices", () -> screen(notices).contains("本周末充电服务费八折"));
        assertTrue(screen(notices).contains("充电优惠\n"));
        tap(notices, "本周末充电服务费八折");
        BaseActivity post = next(notices, BaseActivity.class);
        waitUntil("linked post", () -> screen(post).contains("天安门东充电站"));
    }

    /** 100: someone followed the user → 关注通知 shows them → follow back. */
    @Test
    public void followNotices() {
        String phone = "13600000003";
        String uid = login(phone);
        // The driver follows the user through the API; the notice is fresh, so it reads 刚刚 关注了你.
        as(DRIVER, () -> ApiFactory.createCommunityApi().doSocialAction(uid, 1, 4).toBlocking().first());
        BaseActivity fans = openEntry(fromMyTab(R.id.message_center), R.id.concern_notify);
        waitUntil("fan notice", () -> screen(fans).contains("电车老司机"));
        assertTrue(screen(fans).contains("电车老司机\n刚刚 关注了你"));
        tap(row(fans, "电车老司机"), R.id.add_follow);
        // Following back is checked on the server: the user's follow list must gain the driver's
        // id.
        waitUntil("followed back", () -> backend.user(phone).follows.contains(backend.userId(DRIVER)));
    }

    /** 101: a comment on the user's post and a post mentioning the user → 社区提醒: 动态消息 and @我的 tabs. */
    @Test
    public void communityReminders() {
        String uid = login("13600000004");
        // The user's own post, which the driver comments on below.
        String mine = publish("第一次长途自驾，全程快充");
        as(DRIVER, () -> {
            ApiFactory.createCommunityApi().publishComment(mine, 2, "路线可以分享一下吗").toBlocking().first();
            // Also run as the driver, producing a mention of user 0004 for the second tab.
            publish("@用户0004 下次一起去充电");
        });
        BaseActivity tips = openEntry(fromMyTab(R.id.message_center), R.id.dynamic_notify);
        waitUntil("comment notice", () -> screen(tips).contains("路线可以分享一下吗"));
        // A comment notice quotes the commented post under its owner's name.
        assertTrue(screen(tips).contains("用户0004: “ 第一次长途自驾，全程快充 ”"));
        ((TabLayout) tips.findViewById(R.id.tab)).getTabAt(1).select();
        // Lets the tab switch load before polling for the mention.
        settle();
        waitUntil("mention", () -> screen(tips).contains("下次一起去充电"));
    }

    /** 101: @我的: a mentioned post the user had liked is unliked from its row, on the server and on the row. */
    @Test
    public void mentionUnliked() {
        String uid = login("13600000009");
        // A one-element array lets the lambda hand the post id back out.
        String[] mention = new String[1];
        as(DRIVER, () -> mention[0] = publish("@用户0009 这个充电站不错"));
        // Run as the logged-in user, this likes the mention so that its row starts liked; the tap
        // below unlikes it.
        ApiFactory.createCommunityApi().doSocialAction(mention[0], 2, 2).toBlocking().first();
        BaseActivity tips = openEntry(fromMyTab(R.id.message_center), R.id.dynamic_notify);
        ((TabLayout) tips.findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        waitUntil("mention", () -> screen(tips).contains("这个充电站不错"));
        tap(row(tips, "这个充电站不错"), R.id.like_button);
        waitUntil("unliked", () -> !backend.server().community.posts.get(mention[0]).likes.containsKey(uid));
        // Half a second of wall time is allowed after the server change so the app has handled the
        // server's answer before the row and the toast are checked.
        long asked = System.currentTimeMillis();
        waitUntil("the answer handled", () -> System.currentTimeMillis() - asked > 500);
        assertFalse(row(tips, "这个充电站不错").findViewById(R.id.like_button).isSelected());
        // A 网络异常 toast would mean the unlike answer was handled as a failure.
        assertFalse("网络异常".equals(toast()));
    }

    /** 102: the user's car brand → 新增充电站 lists the stations for it, newest first. */
    @Test
    public void newStationsForMyCars() {
        String phone = "13600000005";
        login(phone);
        // A vehicle of brand 3 with status 1 is attached straight to the stub user before the list
        // opens, and the stations listed follow the user's vehicles.
        Accounts.Vehicle car = new Accounts.Vehicle();
        car.id = "V1";
        car.brandId = "3";
        car.status = 1;
        backend.user(phone).vehicles.add(car);
        BaseActivity spots = openEntry(fromMyTab(R.id.message_center), R.id.plug_notify);
        waitUntil("new stations", () -> screen(spots).contains("人民广场地下充电站"));
        String shown = screen(spots);
        // Newest first means 王府井 before 人民广场 before 天安门东, and 西单 must be absent.
        assertTrue(shown.indexOf("王府井商场充电站") < shown.indexOf("人民广场地下充电站")
                && shown.indexOf("人民广场地下充电站") < shown.indexOf("天安门东充电站"));
        assertFalse(shown.contains("西单文化广场快充站"));
    }

    /** 103: a message from another user → 我的私信 lists the session (unread); 新私信 lists the recent contacts and the followed users; a long press hides the session. */
    @Test
    public void messageSessions() {
        String phone = "13600000006";
        String uid = login(phone);
        backend.sendChat(backend.userId(DRIVER), uid, "明天一起去充电吗");
        BaseActivity sessions = fromMyTab(R.id.layout_my_message);
        // The trailing 1 is the unread count of this single message.
        waitUntil("session", () -> screen(sessions).contains("电车老司机\n明天一起去充电吗\n1\n"));
        // The long press opens a menu whose 删除 hides the session; the server must then hold the
        // session id built from both user ids.
        row(sessions, "明天一起去充电吗").performLongClick();
        settle();
        tap(sessions, "删除");
        waitUntil("hidden", () -> "删除成功".equals(toast()));
        assertFalse(screen(sessions).contains("明天一起去充电吗"));
        assertTrue(backend.server().messages.hidden.get(uid).contains(Messages.sessionId(uid, backend.userId(DRIVER))));
        // A newer sender, so 最近联系人 lists 用户0016 before the driver, whose session stays among
        // recent contacts though hidden.
        backend.sendChat(backend.createUser("13600000016", "pass1234"), uid, "你好");
        // Following user 10001 on the server puts it under 我的关注, where it is expected as 充电小助手.
        backend.user(phone).follows.add("10001");
        tap(sessions, R.id.new_message);
        BaseActivity select = next(sessions, BaseActivity.class);
        waitUntil("people to write to", () -> screen(select).contains("最近联系人"));
        assertTrue(screen(select).contains("最近联系人\n用户0016\n电车老司机\n我的关注\n充电小助手"));
    }

    /** 104: a session → chat: history, a reply sent and stored, the other side's answer shown. */
    @Test
    public void chat() {
        String uid = login("13600000007");
        String driver = backend.userId(DRIVER);
        backend.sendChat(driver, uid, "在吗");
        BaseActivity sessions = fromMyTab(R.id.layout_my_message);
        waitUntil("session", () -> screen(sessions).contains("在吗"));
        row(sessions, "在吗").performClick();
        BaseActivity chat = next(sessions, BaseActivity.class);
        waitUntil("history", () -> screen(chat).contains("电车老司机") && screen(chat).contains("在吗"));
        ((EditText) chat.findViewById(R.id.input_edit)).setText("在的，有事吗");
        tap(chat, R.id.input_send);
        // Two stored chats means the incoming 在吗 plus the reply, so the reply sits at index 1.
        waitUntil("sent", () -> screen(chat).contains("在的，有事吗") && backend.server().messages.chats.size() == 2);
        assertEquals("在的，有事吗", backend.server().messages.chats.get(1).content);
        backend.sendChat(driver, uid, "一起去充电吧");
        // The answer is only expected in the open chat after event 213 is posted, the same event
        // the message centre reacts to.
        BusProvider.getBus().post(new BaseEntity(213, App.getMessage()));
        waitUntil("answer", () -> screen(chat).contains("在吗\n") && screen(chat).contains("一起去充电吧"));
    }

    /** A user who blocked the sender refuses the message: the server's message is shown and the message is marked failed, to resend. */
    @Test
    public void chatRefusedWhenBlocked() {
        String uid = login("13600000008");
        backend.sendChat(backend.userId(DRIVER), uid, "在吗");
        // The block is added after the incoming message is stored, so the session exists but the
        // reply is refused.
        backend.user(DRIVER).blocked.put(uid, 0L);
        BaseActivity sessions = fromMyTab(R.id.layout_my_message);
        waitUntil("session", () -> screen(sessions).contains("在吗"));
        row(sessions, "在吗").performClick();
        BaseActivity chat = next(sessions, BaseActivity.class);
        waitUntil("history", () -> screen(chat).contains("在吗"));
        ((EditText) chat.findViewById(R.id.input_edit)).setText("你好");
        tap(chat, R.id.input_send);
        waitUntil("refused", () -> "对方拒绝接收你的消息".equals(toast()));
        // The refused message stays in the list with its error icon shown, and the server still
        // holds only the one incoming chat.
        assertTrue(row(chat, "你好").findViewById(R.id.error_image).getVisibility() == View.VISIBLE);
        assertEquals(1, backend.server().messages.chats.size());
    }
}
