/*
 * Drives the 我的 tab's friend search and the recommended-driver list against the fake backend from
 * MyPagesJob. Queries are typed straight into the search field, and each check waits for rendered
 * text or an adapter count instead of sleeping. Any extra users are registered through
 * backend.login first, and only then does the app log in as the user who searches.
 */
package com.torsanor.app.ui.my.search;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.R;
import com.torsanor.app.ui.my.MyPagesJob;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的 → 搜索车友, its full result list, and the recommended drivers. */
public class SearchJobsTest extends MyPagesJob {

    @Test
    public void findFriends() {
        // Three more accounts make the query 用户00 match several nicknames, so the 查看更多 link
        // appears. The full list is then checked for both the last added user, 用户0054, and the
        // searcher's own 用户0051.
        for (String phone : new String[]{"13800000052", "13800000053", "13800000054"}) {
            backend.login(phone);
        }
        login("13800000051");
        BaseActivity search = fromMyTab(R.id.search_friend);
        ((EditText) search.findViewById(R.id.edit_query)).setText("用户00");
        waitText(search, "查看更多");
        assertTrue(screen(search).contains("用户\n"));
        clickText(search.getWindow().getDecorView(), "查看更多");
        // The 查看更多 link starts a new activity, and nextScreen picks it up from the search screen.
        BaseActivity all = nextScreen(search);
        waitText(all, "用户0054");
        assertTrue(screen(all).contains("用户0051"));
    }

    @Test
    public void upperCaseKeywordIsHighlighted() {
        backend.login("13800000058");
        backend.user("13800000058").nickname = "Tesla车主";
        login("13800000059");
        BaseActivity search = fromMyTab(R.id.search_friend);
        ((EditText) search.findViewById(R.id.edit_query)).setText("Tesla");
        waitText(search, "Tesla车主");
        Spanned name = (Spanned) ((TextView) find(search.getWindow().getDecorView(), "Tesla车主", TextView.class)).getText();
        // There is one colour span per matched character, so the five letters of Tesla give five
        // spans. The stored nickname is mixed-case, and the whole of it is matched.
        assertEquals(5, name.getSpans(0, name.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        login("13800000055");
        BaseActivity search = fromMyTab(R.id.search_friend);
        ((EditText) search.findViewById(R.id.edit_query)).setText("没有这个人");
        waitText(search, "抱歉,未找到相关记录");
    }

    @Test
    public void recommendedDrivers() {
        login("13800000056");
        BaseActivity recommend = open(RecommendFriendFragment.class, null);
        waitText(recommend, "电车老司机");
        assertTrue(screen(recommend).contains("推荐车友"));
        // The logged-in user never appears among their own recommendations.
        assertFalse(screen(recommend).contains("用户0056"));
    }

    @Test
    public void recommendedDriversPageOnWithoutRepeats() {
        // i runs from 10 to 31, registering 22 phones, 13800000110 through 13800000131.
        for (int i = 10; i < 32; i++) {
            backend.login("138000001" + i);
        }
        login("13800000057");
        BaseActivity recommend = open(RecommendFriendFragment.class, null);
        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.list);
        // More than 20 items means the first page of 20 has arrived together with its loading row.
        // Scrolling to that last item is what asks for the second page.
        waitUntil("first page", () -> list.getAdapter().getItemCount() > 20);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // the 3 drivers of the backend and the 22 new ones: 20 on page 1, 5 on page 2, no footer left
        waitUntil("25 drivers", () -> list.getAdapter().getItemCount() == 25);
    }
}
