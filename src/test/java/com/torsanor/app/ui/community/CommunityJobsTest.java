package com.torsanor.app.ui.community;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.bus.BusProvider;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiClient;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.CarBrand;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.ui.activities.SupportCarFragment;
import com.torsanor.app.ui.community.dynamic.DynamicFragment;
import com.torsanor.app.ui.community.dynamic.category.TimelineAdapter;
import com.torsanor.app.ui.community.post.TopicListAdapter;
import com.torsanor.app.ui.community.topic.TopicFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.stub.Accounts;
import com.torsanor.stub.Community;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1600dp")
public class CommunityJobsTest extends CommunityJob {

    private static final String TIANANMEN = "今天在天安门东充电站充了半小时";

    private static View communityView(MainActivity main) {
        Fragment container = main.getSupportFragmentManager().findFragmentByTag("community");
        return container.getChildFragmentManager().findFragmentById(R.id.root_container).getView();
    }

    /** The topic home, then the named topic's detail page. */
    private BaseActivity openTopic(String name) {
        BaseActivity home = open(TopicFragment.class, brandArgs());
        waitUntil("topic home", () -> screen(home).contains(name));
        tap(home, name);
        return next(home, BaseActivity.class);
    }

    private static Bundle brandArgs() {
        Bundle args = new Bundle();
        args.putSerializable("carBrand", new VehicleBrand());
        return args;
    }

    /** 87: 社区 tab, brand picked from the title's popup (local vehicleMap.json): title and feed follow the brand. */
    @Test
    public void communityHomeByBrand() {
        MainActivity main = communityTab(TIANANMEN);
        assertTrue(texts(communityView(main)).contains("社区\n动态\n资讯\n"));
        PopupWindow popup = brandPopup(main);
        assertTrue(texts(popup.getContentView()).contains("特斯拉\n比亚迪\n蔚来"));
        pickBrand(popup, "比亚迪");
        waitUntil("brand community", () -> texts(communityView(main)).contains("比亚迪社区") && screen(main).contains(TIANANMEN));
        assertTrue(backend.calls().stream().filter(c -> c.endsWith("/timeline/timelineList")).count() >= 2);
    }

    /** 87: the community of the brand picked stays when the main screen is recreated (e.g. turned). */
    @Test
    public void pickedBrandKeptWhenRecreated() {
        MainActivity main = communityTab(TIANANMEN);
        pickBrand(brandPopup(main), "比亚迪");
        waitUntil("brand community", () -> texts(communityView(main)).contains("比亚迪社区"));
        main.recreate();
        idle();
        MainActivity again = (MainActivity) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(main), "controller")).get();
        settle();
        assertTrue(texts(communityView(again)).contains("比亚迪社区"));
    }

    /** The brand popup of the community title (brands from the local vehicleMap.json). */
    private static PopupWindow brandPopup(MainActivity main) {
        tap(communityView(main), R.id.menu);
        waitUntil("brands", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pickBrand(PopupWindow popup, String name) {
        View brand = withText(popup.getContentView(), name);
        while (!brand.hasOnClickListeners()) {
            brand = (View) brand.getParent();
        }
        brand.performClick();
        settle();
    }

    /** 88 (orphan, opened on its own): category tabs; 同城 → province list → the picked city becomes the tab; unread bar → 社区提醒. */
    @Test
    public void timelineCategories() {
        login("13700000008");
        BaseActivity dyn = open(DynamicFragment.class, brandArgs());
        waitUntil("categories", () -> screen(dyn).contains(TIANANMEN));
        assertTrue(screen(dyn).contains("最新\n精华\n关注\n同城\n充电经验分享"));
        tap(dyn, "同城");
        tap(dyn, "选择省份");
        BaseActivity provinces = next(dyn, BaseActivity.class);
        waitUntil("provinces", () -> screen(provinces).contains("上海市"));
        tap(provinces, "上海市");
        returnResult(dyn, provinces);
        settle();
        waitUntil("city tab", () -> screen(dyn).contains("最新\n精华\n关注\n上海市"));
        App.getMessage().setTimeline(2);
        BusProvider.getBus().post(new BaseEntity(213, App.getMessage()));
        settle();
        assertTrue(screen(dyn).contains("您收到2条回复"));
        tap(dyn, "您收到2条回复");
        BaseActivity tips = next(dyn, BaseActivity.class);
        assertTrue(screen(tips).contains("社区提醒"));
    }

    /** 89: like, comment and follow from a feed row; keep it from the share sheet and report it through the row's menu. */
    @Test
    public void actOnPost() {
        String phone = "13700000001";
        String uid = login(phone);
        MainActivity main = communityTab(TIANANMEN);
        Community.Post p = post(TIANANMEN);
        tap(row(main, TIANANMEN), R.id.like_button);
        waitUntil("liked", () -> p.likes.containsKey(uid));
        tap(row(main, TIANANMEN), R.id.comment_button);
        ((EditText) main.getWindow().getDecorView().findViewById(R.id.input_edit)).setText("快充确实快");
        main.getWindow().getDecorView().findViewById(R.id.input_send).performClick();
        waitUntil("comment sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(p.id, post("快充确实快").rootId);
        assertTrue(texts(row(main, TIANANMEN)).contains("2人喜欢\n用户0001 : 快充确实快"));
        tap(row(main, TIANANMEN), R.id.share);
        tap(main, "关注车友");
        waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.user(phone).follows.contains(p.authorId));
        tap(row(main, TIANANMEN), R.id.share);
        find(main.getWindow().getDecorView(), "分享", TextView.class).performClick();
        settle();
        tap(main, "收藏");
        waitUntil("kept", () -> p.favs.containsKey(uid));
        tap(row(main, TIANANMEN), R.id.share);
        assertTrue(screen(main).contains("分享\n取消关注车友\n举报\n不再显示此内容"));
        tap(main, "举报");
        tap(main, "垃圾广告");
        tap(main, "确认");
        waitUntil("report thanks", () -> screen(main).contains("感谢您的举报"));
        assertTrue(p.reporters.contains(uid));
        tap(main, "我知道了");
        tap(row(main, TIANANMEN), R.id.share);
        tap(main, "不再显示此内容");
        waitUntil("hidden", () -> !screen(main).contains(TIANANMEN));
    }

    /** 90: camera button → 发帖 dialog → PostFragment (@ a user, a topic) → 发送: queued, shown in the feed, on the backend; then deleted from its menu. */
    @Test
    public void publishPost() {
        String uid = login("13700000002");
        MainActivity main = communityTab(TIANANMEN);
        BaseActivity post = postEditor(main, communityView(main), R.id.camera);
        ((EditText) post.findViewById(R.id.edit)).setText("周末去充电，顺便喝咖啡");
        tap(post, R.id.help);
        BaseActivity users = next(post, BaseActivity.class);
        waitUntil("users", () -> screen(users).contains("充电小助手"));
        tap(users, "充电小助手");
        returnResult(post, users);
        tap(post, R.id.add_topic);
        BaseActivity topics = next(post, BaseActivity.class);
        waitUntil("topics", () -> screen(topics).contains("充电经验分享"));
        tap(topics, "充电经验分享");
        returnResult(post, topics);
        settle();
        tap(post, R.id.submit);
        assertTrue(post.isFinishing());
        waitUntil("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Community.Post p = post("周末去充电，顺便喝咖啡");
        assertEquals(uid, p.authorId);
        assertEquals(1, p.at.size());
        assertEquals(post("分享你的充电故事").id, p.topicIds.get(0));
        assertTrue(texts(row(main, "周末去充电，顺便喝咖啡")).contains("刚刚\n"));
        tap(row(main, "周末去充电"), R.id.share);
        assertTrue(screen(main).contains("分享\n删除\n"));
        tap(main, "删除");
        tap(main, "确定");
        waitUntil("deleted", () -> p.deleted && !screen(main).contains("周末去充电"));
    }

    /** An emoji typed over a selection dragged backwards replaces that selection. */
    @Test
    public void emojiOverBackwardSelection() {
        login("13700000015");
        MainActivity main = communityTab(TIANANMEN);
        BaseActivity post = postEditor(main, communityView(main), R.id.camera);
        EditText edit = (EditText) post.findViewById(R.id.edit);
        edit.setText("周末去充电");
        Selection.setSelection(edit.getText(), 5, 3);
        tap(post, R.id.emoji);
        settle();
        View cell = post.findViewById(R.id.emojicon_icon);
        String emoji = ((TextView) cell).getText().toString();
        cell.performClick();
        assertEquals("周末去" + emoji, edit.getText().toString());
    }

    /** The emoji panel's backspace is the last cell of a full page; tapping it deletes a character. */
    @Test
    public void emojiBackspaceIsLastCell() {
        login("13700000015");
        MainActivity main = communityTab(TIANANMEN);
        BaseActivity post = postEditor(main, communityView(main), R.id.camera);
        EditText edit = (EditText) post.findViewById(R.id.edit);
        edit.setText("周末去充电");
        Selection.setSelection(edit.getText(), 5);
        tap(post, R.id.emoji);
        settle();
        View back = post.findViewById(R.id.emojicon_back);
        RecyclerView grid = (RecyclerView) back.getParent().getParent();
        assertEquals(grid.getAdapter().getItemCount() - 1, grid.getChildAdapterPosition((View) back.getParent()));
        back.performClick();
        assertEquals("周末去充", edit.getText().toString());
    }

    /** Sending a post starts the post queue's workers; the screens' thread keeps its priority. */
    @Test
    public void uiThreadKeepsItsPriorityWhilePosting() {
        login("13700000016");
        MainActivity main = communityTab(TIANANMEN);
        BaseActivity post = postEditor(main, communityView(main), R.id.camera);
        ((EditText) post.findViewById(R.id.edit)).setText("排队充电半小时");
        tap(post, R.id.submit);
        waitUntil("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
    }

    /** 91: a feed row → post detail with its comments; comment and like there. */
    @Test
    public void postDetail() {
        String uid = login("13700000003");
        MainActivity main = communityTab(TIANANMEN);
        row(main, TIANANMEN).performClick();
        BaseActivity detail = next(main, BaseActivity.class);
        // the loading dialog covers the page until the comments arrive (a comment sent before them is replaced by them)
        waitUntil("comments loaded", () -> {
            settle();
            return detail.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) == null
                    && screen(detail).contains("快来发表你的评论吧");
        });
        assertTrue(screen(detail).contains("电车老司机\n1小时前\n" + TIANANMEN));
        tap(detail, R.id.input_comment);
        ((EditText) detail.getWindow().getDecorView().findViewById(R.id.input_edit)).setText("请问有几个快充桩");
        detail.getWindow().getDecorView().findViewById(R.id.input_send).performClick();
        waitUntil("comment shown", () -> screen(detail).contains("用户0003\n刚刚\n请问有几个快充桩"));
        tap(detail, R.id.like);
        waitUntil("liked", () -> post(TIANANMEN).likes.containsKey(uid) && screen(detail).contains("2人喜欢"));
    }

    /** 91: replying to a comment low on the page: once the reply panel is up, the list scrolls the comment above it. */
    @Test
    public void replyScrollsCommentAbovePanel() {
        login("13700000016");
        String postId = post(TIANANMEN).id;
        as("13700000017", () -> {
            for (int i = 1; i <= 30; i++) {
                ApiFactory.createCommunityApi().publishComment(postId, 2, "第" + i + "条评论").toBlocking().first();
            }
        });
        MainActivity main = communityTab(TIANANMEN);
        row(main, TIANANMEN).performClick();
        BaseActivity detail = next(main, BaseActivity.class);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.list);
        waitUntil("comments loaded", () -> {
            settle();
            return detail.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) == null
                    && list.getChildCount() > 1;
        });
        View content = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.content);
        long t = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        int before = list.computeVerticalScrollOffset();
        tap(detail.getWindow().getDecorView(), R.id.input_switch);
        settle();
        assertTrue(list.computeVerticalScrollOffset() > before);
    }

    /** 92: a row's "人喜欢" → who liked it → follow one of them. */
    @Test
    public void whoLiked() {
        String phone = "13700000004";
        login(phone);
        MainActivity main = communityTab(TIANANMEN);
        tap(row(main, TIANANMEN), R.id.like_count);
        BaseActivity likes = next(main, BaseActivity.class);
        waitUntil("likers", () -> screen(likes).contains("充电小助手"));
        tap(row(likes, "充电小助手"), R.id.follow);
        waitUntil("followed", () -> backend.user(phone).follows.contains("10001"));
    }

    /** 92: six likers → the row's avatar strip ends in a "more" tile (the item layout's FrameLayout) → who liked it. */
    @Test
    public void manyLikers() {
        login("13700000030");
        for (int i = 1; i <= 5; i++) {
            backend.login("1370000003" + i);
            post(TIANANMEN).likes.put(backend.userId("1370000003" + i), 0L);
        }
        MainActivity main = communityTab(TIANANMEN);
        ((RecyclerView) row(main, TIANANMEN).findViewById(R.id.like_list)).getChildAt(5).findViewById(R.id.icon).performClick();
        BaseActivity likes = next(main, BaseActivity.class);
        waitUntil("likers", () -> screen(likes).contains("充电小助手"));
    }

    /** 93 (orphan, opened on its own) and 94: topic home → all topics (follow one) → all activities; followed topics from the user page. */
    @Test
    public void topicHomeAndLists() {
        String phone = "13700000005";
        login(phone);
        BaseActivity home = open(TopicFragment.class, brandArgs());
        waitUntil("topic home", () -> screen(home).contains("周末自驾游报名"));
        assertTrue(screen(home).contains("热门话题\n更多\n#充电经验分享#\n分享你的充电故事和心得\n0热度\n资讯快读\n更多\n新站速递"));
        tap(home, R.id.show_hot_topic);
        BaseActivity all = next(home, BaseActivity.class);
        waitUntil("all topics", () -> screen(all).contains("#充电经验分享#"));
        tap(row(all, "#充电经验分享#"), R.id.follow);
        waitUntil("followed", () -> post("分享你的充电故事").followers.contains(backend.userId(phone)));
        tap(home, R.id.show_activity);
        BaseActivity activities = next(home, BaseActivity.class);
        waitUntil("activities", () -> screen(activities).contains("周末自驾游报名\n进行中"));
        Bundle me = new Bundle();
        me.putSerializable("user", App.getAccountUser());
        BaseActivity page = open(UserPageFragment.class, me);
        tap(page, R.id.topic_layout);
        BaseActivity followed = next(page, BaseActivity.class);
        waitUntil("followed topics", () -> screen(followed).contains("#充电经验分享#"));
    }

    /** 94: the 资讯 tab of the community lists news; a row opens its detail page (web), where it is liked and kept. */
    @Test
    public void newsTab() {
        String uid = login("13700000006");
        MainActivity main = communityTab(TIANANMEN);
        tap(main, "资讯");
        tap(main, "新站速递");
        BaseActivity news = next(main, BaseActivity.class);
        waitUntil("news detail", () -> screen(news).contains("资讯详情"));
        tap(news, R.id.img_topic_news_detail_like);
        tap(news, R.id.collect_layout);
        Community.Post t = post("新上线的充电站");
        waitUntil("liked and kept", () -> t.likes.containsKey(uid) && t.favs.containsKey(uid)
                && news.findViewById(R.id.collect_layout).isSelected());
    }

    /** A tap on a news item's like icon before its detail has come does nothing: the page stays open. */
    @Test
    public void newsLikedBeforeItsDetail() throws java.io.IOException {
        login("13700000020");
        MainActivity main = communityTab(TIANANMEN);
        tap(main, "资讯");
        waitUntil("news", () -> screen(main).contains("新站速递"));
        // a server that takes the detail request and does not answer yet
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            ApiClient.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            tap(main, "新站速递");
            BaseActivity news = next(main, BaseActivity.class);
            tap(news, R.id.img_topic_news_detail_like);
            assertFalse(news.isFinishing());
        } finally {
            backend.pointApp();
        }
    }

    /** 95: topic home → a topic → its detail: posts, follow, fans, and a post written into the topic. */
    @Test
    public void topicDetail() {
        String uid = login("13700000007");
        BaseActivity detail = openTopic("充电经验分享");
        waitUntil("topic detail", () -> screen(detail).contains(TIANANMEN));
        assertTrue(screen(detail).contains("#充电经验分享#"));
        tap(detail, R.id.follow);
        Community.Post t = post("分享你的充电故事");
        waitUntil("followed", () -> t.followers.contains(uid));
        BaseActivity post = postEditor(detail, detail.getWindow().getDecorView(), R.id.fab_topic_detail_post);
        ((EditText) post.findViewById(R.id.edit)).setText("分享一个夜间充电的好去处");
        tap(post, R.id.submit);
        waitUntil("posted into topic", () -> post("夜间充电") != null && post("夜间充电").topicIds.contains(t.id));
    }

    /** 96: an activity → its detail → 立即报名 → the sign-up form with the user's address → 提交: registered. */
    @Test
    public void activitySignUp() {
        String phone = "13700000009";
        String uid = login(phone);
        Accounts.Address address = new Accounts.Address();
        address.id = "A1";
        address.name = "张三";
        address.phone = phone;
        address.cityCode = "110100";
        address.address = "东城区东长安街1号";
        address.isDefault = 1;
        backend.user(phone).addresses.add(address);
        BaseActivity detail = openTopic("周末自驾游报名");
        waitUntil("activity detail", () -> screen(detail).contains("立即报名"));
        tap(detail, "立即报名");
        BaseActivity form = next(detail, BaseActivity.class);
        waitUntil("address", () -> screen(form).contains("东城区东长安街1号"));
        tap(form, R.id.submit);
        waitUntil("registered", () -> post("一起去郊外充电自驾").registrations.containsKey(uid) && form.isFinishing());
        returnResult(detail, form);
        settle();
        assertTrue(screen(detail).contains("已报名"));
    }

    /** 97: a used-car link (torsanor://secondhandcar) → the car's page (web) with its share menu and its comments. */
    @Test
    public void usedCarDetail() {
        login("13700000010");
        Community.Post car = post("出售");
        ApiFactory.createCommunityApi().publishComment(car.id, 4, "还要多少钱").toBlocking().first();
        MainActivity main = communityTab(TIANANMEN);
        com.torsanor.app.utils.DeepLinkNavigator.handleUri(main, "torsanor://secondhandcar/?id=" + car.id
                + "&url=https%3A%2F%2Fcar-gateway.example%2Fusedcar%2F" + car.id, null);
        BaseActivity page = next(main, BaseActivity.class);
        waitUntil("car page", () -> screen(page).contains("车辆详情") && page.findViewById(R.id.share_layout) != null);
        tap(page, R.id.share_layout);
        assertTrue(screen(page).contains("微信好友\n朋友圈\nQQ\nQQ空间\n新浪微博\n私信"));
        tap(page, "新浪微博");
        waitUntil("share ends in the stand-in's error", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        tap(page, R.id.comment_count_layout);
        BaseActivity comments = next(page, BaseActivity.class);
        waitUntil("comments", () -> screen(comments).contains("用户0010\n刚刚\n还要多少钱"));
    }

    /** Checked on the spot: blank post text and a blank comment are refused before anything is sent. */
    @Test
    public void blankTextIsRefused() {
        login("13700000011");
        MainActivity main = communityTab(TIANANMEN);
        BaseActivity post = postEditor(main, communityView(main), R.id.camera);
        ((EditText) post.findViewById(R.id.edit)).setText("   ");
        tap(post, R.id.submit);
        assertEquals("内容为空, 还是说点什么吧", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        tap(row(main, TIANANMEN), R.id.comment_button);
        ((EditText) main.getWindow().getDecorView().findViewById(R.id.input_edit)).setText("  ");
        tap(main, R.id.input_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls().contains("POST /social/publishPost") || backend.calls().contains("POST /social/publishComment"));
    }

    /** Server refusals: with an expired token a like is rolled back under the server's message; a post deleted meanwhile gets the server's message on its detail page. */
    @Test
    public void serverRefusals() {
        login("13700000012");
        MainActivity main = communityTab(TIANANMEN);
        String token = App.getToken();
        App.setToken("expired");
        tap(row(main, TIANANMEN), R.id.like_button);
        waitUntil("refused", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(row(main, TIANANMEN).findViewById(R.id.like_button).isSelected());
        assertEquals(1, post(TIANANMEN).likes.size());
        App.setToken(token);
        post(TIANANMEN).deleted = true;
        row(main, TIANANMEN).performClick();
        next(main, BaseActivity.class);
        waitUntil("gone", () -> "内容不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Paging: the feed shows 10 posts; reaching its end asks for the posts older than the last one shown. */
    @Test
    public void feedPaging() {
        login("13700000013");
        for (int i = 1; i <= 10; i++) {
            ApiFactory.createCommunityApi().publishPost(2, "第" + i + "条测试动态", null, null, null,
                    new TreeMap<String, String>(), new TreeMap<String, String>()).toBlocking().first();
            post("第" + i + "条测试动态").ctime -= 600 - i;
        }
        MainActivity main = communityTab("第10条测试动态");
        RecyclerView list = (RecyclerView) communityView(main).findViewById(R.id.list);
        assertFalse(screen(main).contains(TIANANMEN));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        waitUntil("second page", () -> screen(main).contains(TIANANMEN));
        assertEquals(2, backend.calls().stream().filter(c -> c.endsWith("/timeline/timelineList")).count());
    }

    /** 89/90: a post refused by the server (expired login) stays in the feed with 重新发送; 再试一次 after logging back in publishes it. */
    @Test
    public void failedPostIsResent() {
        login("13700000014");
        MainActivity main = communityTabWithRefusedPost();
        assertEquals(View.VISIBLE, row(main, "夜里充电很安静").findViewById(R.id.re_send).getVisibility());
        assertEquals(null, post("夜里充电很安静"));
        tap(row(main, "夜里充电很安静"), R.id.re_send);
        tap((View) withText(main.getWindow().getDecorView(), "您的动态消息发送失败").getParent(), R.id.re_send);
        waitUntil("resent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()) && post("夜里充电很安静") != null);
        assertEquals(View.GONE, row(main, "夜里充电很安静").findViewById(R.id.re_send).getVisibility());
    }

    /** The community tab, with a post "夜里充电很安静" that the server refused (expired login), waiting to be resent. */
    private MainActivity communityTabWithRefusedPost() {
        MainActivity main = communityTab(TIANANMEN);
        sendRefusedPost(main, communityView(main), R.id.camera);
        return main;
    }

    /** The post editor, opened from the post button on root and its menu's post item. */
    private static BaseActivity postEditor(Activity from, View root, int button) {
        tap(root, button);
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        idle();
        return next(from, BaseActivity.class);
    }

    /** From the post button on root, sends "夜里充电很安静", which the server refuses (expired login). */
    private void sendRefusedPost(Activity from, View root, int button) {
        String token = App.getToken();
        App.setToken("expired");
        BaseActivity post = postEditor(from, root, button);
        ((EditText) post.findViewById(R.id.edit)).setText("夜里充电很安静");
        tap(post, R.id.submit);
        waitUntil("refused", () -> "登录已过期，请重新登录".equals(toast()));
        App.setToken(token);
    }

    /** 90: 添加话题 with 25 hot topics: the second page fails, and 加载失败，点击重试 asks for that page again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hotTopicPageRetried() {
        login("13700000016");
        Community.Post first = post("分享你的充电故事");
        for (int i = 1; i <= 24; i++) {
            Community.Post t = new Community.Post();
            t.id = "T" + i;
            t.authorId = first.authorId;
            t.type = 20;
            t.topicType = 2;
            t.name = "热门话题" + i;
            t.ctime = first.ctime + 25 - i;
            backend.server().community.posts.put(t.id, t);
        }
        MainActivity main = communityTab(TIANANMEN);
        BaseActivity post = postEditor(main, communityView(main), R.id.camera);
        tap(post, R.id.add_topic);
        BaseActivity topics = next(post, BaseActivity.class);
        waitUntil("first page", () -> screen(topics).contains("热门话题1\n"));
        RecyclerView list = (RecyclerView) topics.findViewById(R.id.hot_topic_list);
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("load-more failed", () -> screen(topics).contains("加载失败，点击重试"));
        backend.pointApp();
        tap(topics, "加载失败，点击重试");
        waitUntil("second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return screen(topics).contains("充电经验分享");
        });
    }

    /** 90: topic search: the answer for an earlier keyword, come after the one for the keyword typed since, leaves its topics. */
    @Test
    public void lateAnswerForEarlierTopicKeyword() throws IOException {
        login("13700000021");
        searchableTopic("夏季充电技巧");
        BaseActivity topics = topicPicker();
        try (HeldSearch held = new HeldSearch()) {
            ApiClient.setBaseUrl("http://127.0.0.1:" + held.server.getLocalPort() + "/");
            BaseActivity search = searchTopics(topics, "冬季");
            waitUntil("first keyword asked", () -> held.call != null);
            backend.pointApp();
            ((EditText) search.findViewById(R.id.edit_query)).setText("夏季");
            waitUntil("second keyword answered", () -> screen(search).contains("夏季充电技巧"));
            held.answer("{\"code\":0,\"data\":[]}");
            waitUntil("first keyword given up or answered", () -> held.dropped || screen(search).contains("暂无相关话题"));
            assertTrue(screen(search).contains("夏季充电技巧"));
        } finally {
            backend.pointApp();
        }
    }

    /** 90: topic search: a keyword typed while the next page of the previous one loads gets a list of its own. */
    @Test
    public void topicKeywordChangedDuringLoadMore() throws IOException {
        login("13700000022");
        for (int i = 1; i <= 20; i++) {
            searchableTopic("冬季话题" + i);
        }
        searchableTopic("夏季充电技巧");
        BaseActivity search = searchTopics(topicPicker(), "冬季");
        waitUntil("first page", () -> screen(search).contains("冬季话题"));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
        TopicListAdapter adapter = (TopicListAdapter) list.getAdapter();
        // a server that takes the next page's request and does not answer yet
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            ApiClient.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            list.scrollToPosition(adapter.getItemCount() - 1);
            waitUntil("next page asked", adapter::isLoading);
            backend.pointApp();
            ((EditText) search.findViewById(R.id.edit_query)).setText("夏季");
            waitUntil("second keyword answered", () -> adapter.getData().stream().anyMatch(t -> "夏季充电技巧".equals(t.name)));
            list.scrollToPosition(0);
            settle();
            assertFalse(screen(search).contains("冬季话题"));
        } finally {
            backend.pointApp();
        }
    }

    /** A topic that the topic search finds (the stub's search, type 0, lists the topics of topicType 0). */
    private void searchableTopic(String name) {
        Community.Post t = new Community.Post();
        t.id = "S" + name;
        t.authorId = post("分享你的充电故事").authorId;
        t.type = 20;
        t.name = name;
        t.ctime = post("分享你的充电故事").ctime;
        backend.server().community.posts.put(t.id, t);
    }

    /** 添加话题 of the post editor, once its hot topics show. */
    private BaseActivity topicPicker() {
        MainActivity main = communityTab(TIANANMEN);
        BaseActivity post = postEditor(main, communityView(main), R.id.camera);
        tap(post, R.id.add_topic);
        BaseActivity topics = next(post, BaseActivity.class);
        waitUntil("hot topics", () -> screen(topics).contains("充电经验分享"));
        return topics;
    }

    /** The search key on 添加话题 with this word: the topic search screen. */
    private static BaseActivity searchTopics(BaseActivity topics, String word) {
        EditText edit = (EditText) topics.findViewById(R.id.edit_query);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(topics, BaseActivity.class);
    }

    /** A server that takes the app's topic search and answers it when told; dropped once the app gives the request up. */
    private static final class HeldSearch implements AutoCloseable {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        volatile Socket call;
        volatile boolean dropped;

        HeldSearch() throws IOException {
            Thread taker = new Thread(() -> {
                try {
                    while (call == null) {
                        Socket s = server.accept();
                        byte[] head = new byte[8192];
                        int n = s.getInputStream().read(head);
                        if (n > 0 && new String(head, 0, n, StandardCharsets.UTF_8).contains("/topic/list")) {
                            call = s;
                        } else {
                            s.close();
                        }
                    }
                    while (call.getInputStream().read() != -1) {
                        // the app sends nothing more; the stream ends when it gives the request up
                    }
                } catch (IOException e) {
                    // reset by the app, or closed by the test
                }
                dropped = true;
            });
            taker.setDaemon(true);
            taker.start();
        }

        void answer(String json) {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            try {
                OutputStream out = call.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // the app has given the request up
            }
        }

        @Override
        public void close() throws IOException {
            server.close();
            if (call != null) {
                call.close();
            }
        }
    }

    /** 95: a topic of exactly 10 posts scrolled to its end (an empty further page) keeps its 只看精华 filter. */
    @Test
    public void topicOfFullPageScrolledToEnd() {
        login("13700000017");
        Community.Post topic = post("分享你的充电故事");
        for (int i = 1; i <= 9; i++) {
            ApiFactory.createCommunityApi().publishPost(2, "话题第" + i + "帖", null, null, null,
                    new TreeMap<String, String>(), new TreeMap<String, String>()).toBlocking().first();
            post("话题第" + i + "帖").topicIds.add(topic.id);
            post("话题第" + i + "帖").ctime -= 600 - i;
        }
        BaseActivity detail = openTopic("充电经验分享");
        waitUntil("topic detail", () -> screen(detail).contains("话题第9帖"));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_topic_detail_post);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("empty second page", () -> backend.calls().stream().filter(c -> c.endsWith("/timeline/timelineList")).count() == 3
                && !((TimelineAdapter) list.getAdapter()).isLoading());
        list.scrollToPosition(0);
        settle();
        assertTrue(screen(detail).contains("只看精华"));
    }

    /** 95: with a post that failed to send on the topic page, a post opened from it, liked and left shows the like. */
    @Test
    public void topicPostLikedBesideFailedPost() {
        String uid = login("13700000018");
        BaseActivity detail = openTopic("充电经验分享");
        waitUntil("topic detail", () -> screen(detail).contains(TIANANMEN));
        sendRefusedPost(detail, detail.getWindow().getDecorView(), R.id.fab_topic_detail_post);
        row(detail, TIANANMEN).performClick();
        BaseActivity postDetail = next(detail, BaseActivity.class);
        waitUntil("post loaded", () -> screen(postDetail).contains("快来发表你的评论吧"));
        tap(postDetail, R.id.like);
        waitUntil("liked", () -> post(TIANANMEN).likes.containsKey(uid) && screen(postDetail).contains("2人喜欢"));
        postDetail.onBackPressed();
        returnResult(detail, postDetail);
        assertTrue(texts(row(detail, TIANANMEN)).contains("2人喜欢"));
    }

    /** 89/90: while a failed post is being resent its row does not open as a published post. */
    @Test
    public void postBeingResentDoesNotOpen() throws java.io.IOException {
        login("13700000019");
        MainActivity main = communityTabWithRefusedPost();
        // a server that takes the resend and does not answer yet
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            ApiClient.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            tap(row(main, "夜里充电很安静"), R.id.re_send);
            tap((View) withText(main.getWindow().getDecorView(), "您的动态消息发送失败").getParent(), R.id.re_send);
            row(main, "夜里充电很安静").performClick();
            idle();
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        } finally {
            backend.pointApp();
        }
    }

    /** 97: the brands a car offer applies to (SupportCarFragment, orphan, opened on its own). */
    @Test
    public void supportedBrands() {
        ArrayList<CarBrand> brands = new ArrayList<>();
        for (String name : new String[]{"比亚迪", "蔚来"}) {
            CarBrand brand = new CarBrand();
            brand.setName(name);
            brands.add(brand);
        }
        Bundle args = new Bundle();
        args.putSerializable("carBrand", brands);
        BaseActivity page = open(SupportCarFragment.class, args);
        waitUntil("brands", () -> screen(page).contains("比亚迪\n蔚来"));
        assertTrue(screen(page).contains("适用品牌"));
    }
}
