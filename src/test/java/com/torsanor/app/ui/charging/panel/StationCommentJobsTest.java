/*
 * Exercises the station panel's 点评 tab and the screens it opens, against the backend's community
 * store. Posts are written either through the app's API as another user (reviewByOther) or through
 * the UI as PHONE. Each test checks the screen text and also the server's posts through
 * posts(type), where type 11 holds reviews, 3 holds replies and 12 holds questions. comments() is
 * the common way in: it logs in, opens the station and waits for the other user's review, so
 * reviewByOther must run first. Screens opened from the panel report back through returnResult,
 * which both the list and the tab count depend on.
 */
package com.torsanor.app.ui.charging.panel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.panel.comment.CommentListFragment;
import com.torsanor.app.ui.charging.panel.comment.PostConsultationFragment;
import com.torsanor.stub.Community;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station's own community — reviews, replies, likes, questions, a post's page. */
public class StationCommentJobsTest extends StationJob {

    static final String PHONE = "13800003333";

    /** Another driver's review of the station, posted through the app's API; returns its id. */
    String reviewByOther(String text) {
        // This leaves the other user logged in; comments() or the test logs in as PHONE
        // afterwards.
        login("13800004444");
        // Type 11 on spot 1001 with a total score of 5, which the list shows as "5分".
        String id = ApiFactory.createCommunityApi().publishPostWithScore(11, text, new HashMap<>(), new HashMap<>(), "1001", 5, 4, 4, 3, null)
                .toBlocking().first().data.getModelId();
        // The server stamps posts in seconds: a review of the same second is not newer, and the list may put it
        // below this one, off screen (a fast run of rateAndReviewStation posted its review within that second).
        long stamped = backend.server().community.posts.get(id).ctime;
        // Waits in 20 ms steps until the clock has passed the stamped second, which takes at most
        // about a second.
        while (System.currentTimeMillis() / 1000 <= stamped) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
        }
        return id;
    }

    /** 发表点评 on the station's 点评 tab: four stars and "环境不错，充电速度稳定，值得再来", back on the panel until it is listed. */
    void postMyReview(CommentListFragment list) {
        click(list.getView(), "发表点评");
        BaseActivity post = next(main, BaseActivity.class);
        ((RatingBar) post.findViewById(R.id.rating_total)).setRating(4);
        ((EditText) post.findViewById(R.id.edit)).setText("环境不错，充电速度稳定，值得再来");
        // A rating of 4 reads as "4.0分" on the total line.
        assertTrue(screen(post), screen(post).contains("总体评价\n4.0分\n"));
        click(decor(post), "发送");
        waitFor("posted", post::isFinishing);
        // The finished post screen's result is handed to main so the list reloads and shows the
        // new review.
        returnResult(main, post);
        waitFor("my review listed", () -> texts(list.getView()).contains("值得再来"));
    }

    List<Community.Post> posts(int type) {
        // Deleted posts are left out, so a delete empties the list for that type.
        return backend.server().community.posts.values().stream().filter(p -> p.type == type && !p.deleted).collect(Collectors.toList());
    }

    CommentListFragment comments() {
        login(PHONE);
        tapStation(SITE);
        CommentListFragment list = openTab(R.id.comment_layout, CommentListFragment.class);
        // Waits for the other user's review, so reviewByOther must be called first.
        waitFor("reviews", () -> texts(list.getView()).contains("车位充足"));
        return list;
    }

    @Test
    public void readReplyLikeAndDeleteComments() {
        String review = reviewByOther("充电很快，车位充足，推荐");
        CommentListFragment list = comments();
        // The other user's review, just posted, leads the list.
        assertTrue(texts(list.getView()), texts(list.getView()).startsWith("用户4444\n刚刚\n点评\n5分\n充电很快，车位充足，推荐\n赞\n回复\n"));

        click(list.getView().findViewById(R.id.like_plug));
        waitFor("liked", () -> texts(list.getView()).contains("1人喜欢"));
        // findViewById returns the first match, so this likes the first row, and the like must be
        // recorded under PHONE's backend id.
        assertTrue(backend.server().community.posts.get(review).likes.containsKey(backend.userId(PHONE)));

        click(list.getView().findViewById(R.id.reply_comment));
        ((EditText) decor(main).findViewById(R.id.input_edit)).setText("请问晚上开放吗");
        click(decor(main).findViewById(R.id.input_send));
        waitFor("reply shown", () -> texts(list.getView()).contains("用户3333：请问晚上开放吗"));
        // get(0) takes this as the only reply on the server.
        assertEquals("请问晚上开放吗", posts(3).get(0).content);

        // Tapping your own reply asks whether to delete it.
        click(list.getView(), "请问晚上开放吗");
        assertTrue(screen(main).contains("您确定要删除该条回复么？"));
        click(decor(main), "确定");
        waitFor("删除成功！", () -> "删除成功！".equals(toast()));
        assertTrue(posts(3).isEmpty());
    }

    @Test
    public void rateAndReviewStation() {
        reviewByOther("充电很快，车位充足，推荐");
        CommentListFragment list = comments();
        postMyReview(list);
        assertEquals("点评成功", toast());
        Community.Post mine = posts(11).stream().filter(p -> p.content.contains("值得再来")).findFirst().get();
        // The stored score is the rating given, and the review is tied to spot 1001.
        assertEquals(4, mine.score);
        assertEquals("1001", mine.spotId);
    }

    @Test
    public void reviewNeedsAScore() {
        login(PHONE);
        BaseActivity post = open(com.torsanor.app.ui.charging.panel.comment.PostCommentFragment.class, spotArgs());
        ((EditText) post.findViewById(R.id.edit)).setText("没有打分的点评内容写在这里");
        click(decor(post), "发送");
        assertEquals("请给充电站打分", toast());
        assertFalse(post.isFinishing());
        assertTrue(posts(11).isEmpty());
    }

    /** The station as the panel hands it to its screens. */
    android.os.Bundle spotArgs() {
        Spot spot = ApiFactory.createChargingApi().getSiteSimpleInfoById("1001").toBlocking().first().getData();
        android.os.Bundle args = new android.os.Bundle();
        // The Spot is stored under its class name as the key, as the panel passes it.
        args.putSerializable(Spot.class.getName(), spot);
        return args;
    }

    @Test
    public void askAboutStation() {
        login(PHONE);
        BaseActivity ask = open(PostConsultationFragment.class, spotArgs());
        assertTrue(screen(ask).contains("问一问"));
        ((EditText) ask.findViewById(R.id.edit)).setText("请问这里晚上几点关门？");
        click(decor(ask), "发送");
        waitFor("asked", ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        // The screen finishes with RESULT_OK and the success text under keyHint.
        assertEquals("提问成功", shadowOf(ask).getResultIntent().getStringExtra("keyHint"));
        assertEquals("1001", posts(12).get(0).spotId);
        assertEquals("请问这里晚上几点关门？", posts(12).get(0).content);
    }

    @Test
    public void stationPostDetail() {
        String review = reviewByOther("充电很快，车位充足，推荐");
        CommentListFragment list = comments();
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.list);
        // Row 0 is the other user's review, the newest in the list.
        click(rows.getChildAt(0).findViewById(R.id.body));
        BaseActivity detail = next(main, BaseActivity.class);
        waitFor("post", () -> screen(detail).contains("充电很快，车位充足，推荐"));
        assertTrue(screen(detail), screen(detail).contains("点评详情"));
        // the comment list loads after the post; a comment sent before it arrives is replaced by it
        waitFor("comments loaded", () -> decor(detail).findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) == null);

        click(detail.findViewById(R.id.input_comment));
        ((EditText) decor(detail).findViewById(R.id.input_edit)).setText("同感，快充很稳");
        click(decor(detail).findViewById(R.id.input_send));
        RecyclerView thread = (RecyclerView) detail.findViewById(R.id.list);
        waitFor("comment shown", () -> {
            // Scrolls on each try, since only rows on screen exist as children and the new comment
            // may lie below them.
            scrollDown(thread);
            return texts(thread).contains("同感，快充很稳");
        });
        // The reply's rootId ties it to the review it answers.
        assertEquals(review, posts(3).get(0).rootId);
    }

    String commentTab() {
        return ((android.widget.TextView) panel.getView().findViewById(R.id.comment_count)).getText().toString();
    }

    /** Opens the post page of the listed review that shows the text. */
    BaseActivity openReview(CommentListFragment list, String text) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.list);
        // Only rows laid out on screen are searched, and each one that shows the text has its body
        // clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                click(rows.getChildAt(i).findViewById(R.id.body));
            }
        }
        BaseActivity detail = next(main, BaseActivity.class);
        waitFor("post", () -> screen(detail).contains(text));
        return detail;
    }

    @Test
    public void reviewCountFallsOnlyWhenMyReviewIsDeleted() {
        reviewByOther("充电很快，车位充足，推荐");
        CommentListFragment list = comments();
        postMyReview(list);
        assertEquals("点评(1)", commentTab());

        BaseActivity detail = openReview(list, "值得再来");
        // Leaving with back still returns a result, and the count must stay at 1.
        detail.onBackPressed();
        returnResult(main, detail);
        assertEquals("点评(1)", commentTab());

        BaseActivity mine = openReview(list, "值得再来");
        // The share button in the post's author bar opens the menu that holds 删除.
        click(mine.findViewById(R.id.user_info).findViewById(R.id.share));
        click(decor(mine), "删除");
        click(decor(mine), "确定");
        waitFor("deleted", mine::isFinishing);
        returnResult(main, mine);
        // Deleting my review takes the tab from 点评(1) to 点评(0).
        assertEquals("点评(0)", commentTab());
    }

    @Test
    public void deletingMyReplyOfflineLeavesTheListUsable() {
        String review = reviewByOther("充电很快，车位充足，推荐");
        login(PHONE);
        // The reply is posted through the API before the list opens, so it is present on the first
        // load.
        ApiFactory.createCommunityApi().publishComment(review, 11, "请问晚上开放吗").toBlocking().first();
        CommentListFragment list = comments();
        waitFor("my reply", () -> texts(list.getView()).contains("请问晚上开放吗"));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees no connection while the delete runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(list.getView(), "请问晚上开放吗");
        click(decor(main), "确定");
        // Passes once no dialog is left on the main window, whatever the outcome of the delete.
        waitFor("no dialog left", () -> decor(main).findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) == null);
    }
}
