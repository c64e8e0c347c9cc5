/*
 * Robolectric tests for the service tab of the main screen, which wait for its grid to load and
 * then tap entries by their visible label. openServiceTab builds MainActivity, switches to the tab
 * and returns only when the official-services heading shows. tap uses find, a depth-first search
 * by text, then climbs from the label to the nearest clickable ancestor. One test checks that the
 * service list is cached, that recharge opens and that the support dialog dials the shown number.
 * The other seeds the cache with third-party entries and checks login gating and link decoding.
 */
package com.torsanor.app.ui.service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.browse.ScoreMallBrowseFragment;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.ui.my.wallet.RechargeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceJobsTest extends JobTest {

    static MainActivity openServiceTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.service).performClick();
        waitUntil("services", () -> texts(main.findViewById(R.id.container)).contains("官方服务"));
        return main;
    }

    /** Taps the grid entry showing this title. */
    static void tap(View root, String title) {
        View v = find(root, title);
        // The label itself usually has no listener, so this walks up to the grid cell that owns
        // one; a title not on screen makes find return null and this loop throw
        // NullPointerException.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /**
     * Pre-order depth-first search that returns the first TextView whose text equals the given
     * string; contentEquals compares characters, so styled text still matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    @Test
    public void serviceTab() {
        login("13900000105");
        MainActivity main = openServiceTab();
        View services = main.findViewById(R.id.container);
        // Opening the tab stores the service list under this key, which is what the second test
        // seeds to control the grid.
        assertNotNull("kept for the next start", PaperStore.read(CacheKeys.serviceDatasKey));

        tap(services, "充值");
        BaseActivity recharge = next(main, BaseActivity.class);
        assertTrue(fragmentOf(recharge) instanceof RechargeFragment);

        tap(services, "客服");
        // The phone number is searched in the whole window, since the dialog lives outside the
        // tab's container; the loop climbs until an ancestor holds the confirm button.
        View dialog = find(main.getWindow().getDecorView(), "400-000-0000");
        while (dialog.findViewById(R.id.positive) == null) {
            dialog = (View) dialog.getParent();
        }
        dialog.findViewById(R.id.positive).performClick();
        // Confirming must hand the number to the dialer with ACTION_DIAL rather than place the
        // call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void thirdPartyTripNeedsLoginAndMallOpensMall() {
        // Seeded before the tab opens, so the grid shows these two entries under the third-party
        // heading instead of waiting on the backend.
        PaperStore.write(CacheKeys.serviceDatasKey, new Gson().fromJson("{code:0,data:{other:["
                + "{title:'行程规划',link:'cl://trip'},"
                + "{title:'积分商城',link:'http%3A%2F%2Fwww.mall.example%2F%2FintegralMall%2Findex%3Ffrom%3Dservice'}]}}",
                ServiceApi.Service.class));
        MainActivity main = openServiceTab();
        View services = main.findViewById(R.id.container);
        assertTrue(texts(services).contains("第三方服务"));

        tap(services, "行程规划");
        // No login was done in this test, so the trip entry leads to the register screen.
        assertTrue(fragmentOf(next(main, BaseActivity.class)) instanceof RegisteFragment);

        tap(services, "积分商城");
        BaseActivity mall = next(main, BaseActivity.class);
        assertTrue(fragmentOf(mall) instanceof ScoreMallBrowseFragment);
        assertEquals("http://www.mall.example//integralMall/index",
                shadowOf((android.webkit.WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
