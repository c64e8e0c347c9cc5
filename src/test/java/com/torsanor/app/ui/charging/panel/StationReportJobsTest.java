/*
 * Robolectric tests of the pages a driver uses to correct a station's data and to add its parking
 * fee. advice() logs in, loads the station's details through the panel and opens the error page
 * with that spot, and each correction page is reached from it. The tests check what the fake
 * backend recorded in its report list, the toasts shown and whether each page finishes. Validation
 * tests also check that nothing was sent.
 */
package com.torsanor.app.ui.charging.panel;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.UserChatSession;
import com.torsanor.app.ui.charging.panel.detail.AdviceFragment;
import com.torsanor.app.ui.charging.panel.detail.DetailFragment;
import com.torsanor.app.ui.charging.panel.detail.PostParkingPriceFragment;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.ui.my.message.chat.ChatFragment;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A driver reports a station's errors and adds its parking fee. */
public class StationReportJobsTest extends StationJob {

    static final String PHONE = "13800005555";

    /**
     * Needs at least one report; it returns the newest one, since reports are appended in order.
     */
    Map<String, Object> lastReport() {
        return backend.server().stations.reports.get(backend.server().stations.reports.size() - 1);
    }

    /** The error page for the station the panel shows (its details loaded). */
    BaseActivity advice() {
        login(PHONE);
        tapStation(SITE);
        DetailFragment detail = openTab(R.id.detail_layout, DetailFragment.class);
        waitFor("detail", () -> texts(detail.getView()).contains("咨询"));
        Bundle args = new Bundle();
        // The spot bound by the panel is passed under "notice_spot", so the error page works on
        // the same station the panel shows.
        args.putSerializable("notice_spot", panel.getSpot());
        return open(AdviceFragment.class, args);
    }

    @Test
    public void reportStationErrors() {
        BaseActivity advice = advice();
        // The chosen option is sent as classify "2".
        click(advice.findViewById(R.id.error_2));
        ((EditText) advice.findViewById(R.id.advice)).setText("充电桩经常离线");
        click(advice.findViewById(R.id.send));
        waitFor("sent", () -> toast().equals("提交成功\n我们会尽快处理"));
        assertEquals("充电桩经常离线", lastReport().get("content"));
        assertEquals("2", lastReport().get("classify"));
        // Sending the complaint opens a chat, and the partner's account is checked on the server
        // by its nickname.
        ChatFragment chat = (ChatFragment) fragmentOf(next(advice, BaseActivity.class));
        String partner = ((UserChatSession) chat.getArguments().getSerializable("chatData")).getTargetUser().getId();
        assertEquals("充电小助手", ApiFactory.createMyApi().getAccountInfo(partner).toBlocking().first().getData().getNickname());

        click(decor(advice), "车位区域纠错");
        BaseActivity parkArea = next(advice, BaseActivity.class);
        // The field starts with the station's current parking area text.
        assertEquals("充电车位", ((EditText) parkArea.findViewById(R.id.park_text)).getText().toString());
        ((EditText) parkArea.findViewById(R.id.park_text)).setText("B2层充电区");
        click(parkArea.findViewById(R.id.submit));
        waitFor("park area sent", parkArea::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The backend receives the text with "，" appended.
        assertEquals("B2层充电区，", lastReport().get("parkingAreas"));

        click(decor(advice), "收费方式/支付方式纠错");
        BaseActivity payInfo = next(advice, BaseActivity.class);
        ((EditText) payInfo.findViewById(R.id.pay_info_desc)).setText("电费1元/度，服务费0.5元/度");
        click(payInfo.findViewById(R.id.submit));
        waitFor("pay info sent", payInfo::isFinishing);
        assertEquals("电费1元/度，服务费0.5元/度", lastReport().get("chargeDetail"));

        click(decor(advice), "联系方式/开放时间纠错");
        BaseActivity contact = next(advice, BaseActivity.class);
        ((EditText) contact.findViewById(R.id.phone_call1)).setText("010-65000002");
        click(contact.findViewById(R.id.submit));
        waitFor("contact sent", contact::isFinishing);
        // Like the parking area, the phone number is sent with a trailing "，".
        assertEquals("010-65000002，", lastReport().get("phone"));

        click(decor(advice), "地理位置纠错");
        BaseActivity location = next(advice, BaseActivity.class);
        // Submit is enabled only after the map centre's address has resolved, so the address read
        // next is the one sent.
        waitFor("address of the map centre", () -> location.findViewById(R.id.submit).isEnabled());
        String address = ((android.widget.TextView) location.findViewById(R.id.address)).getText().toString();
        click(location.findViewById(R.id.submit));
        waitFor("location sent", location::isFinishing);
        assertEquals(address, lastReport().get("address"));
        // Every correction carries the station's id, 1001.
        assertEquals("1001", lastReport().get("id"));
    }

    /** 位置纠错 → search: the places found are those around the station, not same-name ones in other cities. */
    @Test
    public void addressSearchFindsPlacesNearby() {
        BaseActivity advice = advice();
        click(decor(advice), "地理位置纠错");
        BaseActivity location = next(advice, BaseActivity.class);
        waitFor("address of the map centre", () -> location.findViewById(R.id.submit).isEnabled());
        click(location.findViewById(R.id.search));
        BaseActivity search = next(location, BaseActivity.class);
        EditText query = (EditText) search.findViewById(R.id.edit_query);
        query.setText("站");
        // Fires the editor action as the keyboard's search key would, which starts the search.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("places", () -> texts(decor(search)).contains("北京南站"));
        // A same-name place in another city must not appear among the results.
        assertFalse(texts(decor(search)), texts(decor(search)).contains("上海虹桥站"));
    }

    @Test
    public void openTypeAndBookingAreAnsweredApart() {
        BaseActivity advice = advice();
        click(decor(advice), "联系方式/开放时间纠错");
        BaseActivity contact = next(advice, BaseActivity.class);
        click(contact.findViewById(R.id.external_radio));
        click(contact.findViewById(R.id.order_radio));
        // The external option stays checked after the booking one is clicked, so the two are
        // answered apart; both are sent as "1".
        assertTrue(((android.widget.RadioButton) contact.findViewById(R.id.external_radio)).isChecked());
        click(contact.findViewById(R.id.submit));
        waitFor("contact sent", contact::isFinishing);
        assertEquals("1", lastReport().get("serviceCode"));
        assertEquals("1", lastReport().get("isNeedOrder"));
    }

    @Test
    public void complaintIsChosenOnlyOnceLoggedIn() {
        tapStation(SITE);
        Bundle args = new Bundle();
        args.putSerializable("notice_spot", panel.getSpot());
        BaseActivity advice = open(AdviceFragment.class, args);
        // Not logged in: the first tap on an option opens registration instead of selecting it.
        click(advice.findViewById(R.id.error_2));
        assertTrue(fragmentOf(next(advice, BaseActivity.class)) instanceof RegisteFragment);
        click(advice.findViewById(R.id.send));
        // Because the option was never selected, sending is refused and no report reaches the
        // backend.
        assertEquals("请选择一项投诉信息", toast());
        assertTrue(backend.server().stations.reports.isEmpty());
    }

    @Test
    public void reportsNeedTheirFields() {
        BaseActivity advice = advice();
        click(advice.findViewById(R.id.send));
        assertEquals("请选择一项投诉信息", toast());

        click(decor(advice), "车位区域纠错");
        BaseActivity parkArea = next(advice, BaseActivity.class);
        ((EditText) parkArea.findViewById(R.id.park_text)).setText("  ");
        click(parkArea.findViewById(R.id.submit));
        assertEquals("您没有填写车位情况", toast());

        click(decor(advice), "收费方式/支付方式纠错");
        BaseActivity payInfo = next(advice, BaseActivity.class);
        click(payInfo.findViewById(R.id.submit));
        assertEquals("输入长度超过限制", toast()); // the station's fee text is prefilled: over 50 characters
        ((EditText) payInfo.findViewById(R.id.pay_info_desc)).setText("");
        click(payInfo.findViewById(R.id.submit));
        assertEquals("请输入该充电站收费方式", toast());
        // Neither page finishes while its input is refused.
        assertFalse(parkArea.isFinishing() || payInfo.isFinishing());
        assertTrue(backend.server().stations.reports.isEmpty());
    }

    @Test
    public void addParkingFee() {
        login(PHONE);
        Bundle args = new Bundle();
        // Only the spot id is passed here, not a spot object as in advice().
        args.putString("spotId", "1001");
        BaseActivity fee = open(PostParkingPriceFragment.class, args);
        ((EditText) fee.findViewById(R.id.edit)).setText("前两小时免费，之后每小时5元");
        click(decor(fee), "提交");
        waitFor("sent", fee::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("前两小时免费，之后每小时5元", lastReport().get("input"));
        assertEquals("parkFee", lastReport().get("kind"));
    }
}
