/*
 * Robolectric jobs for the favourites page under the My tab. Each test logs in, seeds favourites
 * through the app's own API clients (blocking on the first emission), opens the page and drives it
 * by its visible text, then checks the screen and the stub backend's state. The edit-and-delete
 * flow is run on a fresh page, after a reload, and across an activity recreation. With a
 * selectMode argument of 1 the page opens as the chat's picker, which adds a station tab; its
 * paged list is scrolled to the end to check that no station repeats.
 */
package com.torsanor.app.ui.my.collect;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.MyPagesJob;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 收藏: favourite news/activities and posts, and the station tab of the chat's picker. */
public class CollectJobsTest extends MyPagesJob {

    @Test
    public void myFavourites() {
        // The returned uid is the key later looked up in the backend post's favourite map.
        String uid = login("13800000021");
        // Both posts are favoured before the page opens, so the first load lists them; only 50002
        // is deleted below, so 50004 must survive.
        ApiFactory.createCommunityApi().doSocialAction("50002", 20, 6).toBlocking().first();
        ApiFactory.createCommunityApi().doSocialAction("50004", 2, 6).toBlocking().first();
        BaseActivity collect = fromMyTab(R.id.collect);
        // Waiting on a row's text makes sure the first load has finished before the screen text is
        // compared.
        waitText(collect, "今天在天安门东充电站充了半小时，快充很给力！");
        // Pins the tab labels and the first row's title, in this order.
        assertTrue(screen(collect).contains("活动/资讯\n动态\n新站速递"));
        clickText(collect.getWindow().getDecorView(), "编辑");
        // In edit mode a tap on the row selects it rather than opening it, which turns the delete
        // label into a count of one.
        rowWith(collect, "新站速递").performClick();
        clickText(collect.getWindow().getDecorView(), "删除1个选中收藏");
        // Deleting asks for confirmation first; nothing is sent until 确定 is pressed.
        waitText(collect, "确认删除这1个选中收藏?");
        clickText(collect.getWindow().getDecorView(), "确定");
        // The delete request runs asynchronously, so the backend is polled directly rather than
        // trusting the screen.
        waitUntil("unfavoured", () -> !backend.server().community.posts.get("50002").favs.containsKey(uid));
        waitText(collect, "还没有收藏");
        // The other favourite is still on the backend, so only the selected row was removed.
        assertTrue(backend.server().community.posts.get("50004").favs.containsKey(uid));
    }

    @Test
    public void editAgainAfterDeleting() {
        String uid = login("13800006002");
        ApiFactory.createCommunityApi().doSocialAction("50002", 20, 6).toBlocking().first();
        ApiFactory.createCommunityApi().doSocialAction("50003", 20, 6).toBlocking().first();
        BaseActivity collect = fromMyTab(R.id.collect);
        waitText(collect, "新站速递");
        clickText(collect.getWindow().getDecorView(), "编辑");
        rowWith(collect, "新站速递").performClick();
        clickText(collect.getWindow().getDecorView(), "删除1个选中收藏");
        clickText(collect.getWindow().getDecorView(), "确定");
        waitUntil("unfavoured", () -> !backend.server().community.posts.get("50002").favs.containsKey(uid));
        // The second 编辑 must act on the reloaded list, so the test waits until the deleted row is
        // gone.
        waitUntil("list reloaded", () -> !screen(collect).contains("新站速递"));
        clickText(collect.getWindow().getDecorView(), "编辑");
        // The delete label without a count shows that the earlier selection was cleared after the
        // delete.
        waitText(collect, "删除选中收藏");
    }

    @Test
    public void favouritesSurviveRecreation() {
        login("13800000023");
        ApiFactory.createCommunityApi().doSocialAction("50002", 20, 6).toBlocking().first();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(host, MyCollectFragment.class);
        // The intent the host started is built into a controller, so the same screen can be
        // recreated later.
        ActivityController<BaseActivity> collect = Robolectric.buildActivity(BaseActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitText(collect.get(), "新站速递");
        // recreate rebuilds the activity and its fragment, so every later step reads collect.get()
        // again rather than keeping the old instance.
        collect.recreate(); // e.g. the phone is turned
        waitText(collect.get(), "新站速递");
        clickText(collect.get().getWindow().getDecorView(), "编辑");
        rowWith(collect.get(), "新站速递").performClick();
        waitText(collect.get(), "删除1个选中收藏");
    }

    @Test
    public void stationTabOnlyWhenPickingForChat() {
        login("13800000022");
        // Favours one station, so the station tab has a row to show.
        ApiFactory.createMyApi().verifySite(1, "1003").toBlocking().first();
        BaseActivity collect = fromMyTab(R.id.collect);
        // In the normal page there is no station tab, so the station label is absent.
        assertFalse(screen(collect).contains("充电站"));
        Bundle args = new Bundle();
        // selectMode 1 opens the picker variant, whose third tab (index 2) lists stations.
        args.putInt("selectMode", 1);
        BaseActivity picker = open(MyCollectFragment.class, args);
        ((TabLayout) picker.findViewById(R.id.tab)).getTabAt(2).select();
        // settle lets the newly selected tab's fragment attach and start loading before the wait.
        settle();
        waitText(picker, "西单文化广场快充站");
    }

    /** Ten favourite stations (a full page of the list) in the chat's picker: scrolled to the end, each is listed once. */
    @Test
    public void tenFavouriteStationsListedOnce() {
        login("13800000024");
        // Ten ids are joined into the comma-separated list that verifySite takes.
        ApiFactory.createMyApi().verifySite(1, String.join(",", stations(10))).toBlocking().first();
        Bundle args = new Bundle();
        args.putInt("selectMode", 1);
        BaseActivity picker = open(MyCollectFragment.class, args);
        ((TabLayout) picker.findViewById(R.id.tab)).getTabAt(2).select();
        settle();
        // The fragment's loading flag and list are read directly, because waiting on screen text
        // alone would not show whether a page load is still running.
        MyCollectChargerPointFragment tab = ((MyCollectFragment) fragmentOf(picker)).chargerPointFragment;
        RecyclerView rows = tab.mRecyclerView;
        waitUntil("listed", () -> !tab.isLoading() && rows.getAdapter().getItemCount() >= 10);
        // Scrolling to the last row can start a load of the next page; the test then waits for
        // that load to end, so any repeated page would be appended before counting.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        waitUntil("no load running", () -> !tab.isLoading());
        Set<String> listed = new HashSet<>();
        int count = 0;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            com.torsanor.app.bean.Spot spot = ((MyCollectChargerPointAdapter) rows.getAdapter()).getSpotAt(i);
            // Rows that give no spot are skipped, so only station rows count.
            if (spot != null) {
                listed.add(spot.getId());
                count++;
            }
        }
        // The set catches duplicate ids and the count catches extra rows: ten distinct ids across
        // ten rows means each station is listed exactly once.
        assertEquals(10, listed.size());
        assertEquals(10, count);
    }
}
