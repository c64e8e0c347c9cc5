/*
 * Drives the app's system broadcast receivers through the Robolectric application and checks what
 * they cause. Airplane-mode and connectivity changes must reach the event bus as a fixed sequence
 * of codes. A finished update download whose package is not signed like the app must start no
 * screen.
 */
package com.torsanor.app.receiver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.obvezo.PaperStore;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.squareup.otto.Subscribe;
import com.torsanor.app.JobTest;
import com.torsanor.app.ui.CacheKeys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SystemJobsTest extends JobTest {

    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(TaggedEvent e) {
        // Only codes up to 4 are recorded, so other tagged events posted on the bus during the run
        // cannot change the asserted list.
        if (e.getCode() <= 4) {
            events.add(e.getCode());
        }
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Each broadcast is followed by idle(), so every change is handled before the next one is
        // sent; the asserted order depends on this.
        idle();
    }

    @Test
    public void systemEvents() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        BusProvider.getBus().register(this);
        broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // A null active network stands for no connection at all, as opposed to the connected Wi-Fi
        // network set later.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Unregistering before the assertion stops later events from growing the list. Five
        // broadcasts must give exactly the four codes 1, 4, 2, 3, so one of them posts no code of
        // 4 or below.
        BusProvider.getBus().unregister(this);
        assertEquals(Arrays.asList(1, 4, 2, 3), events);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(backend.baseUrl() + "release/torsanor_2.apk")));
        // The enqueued id is stored under the update key before completion is broadcast, so the
        // completed download is the one recorded as the app update.
        PaperStore.write(CacheKeys.updateApkIdKey, id);
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertNull("a package not signed like the app is not installed", shadowOf(app).getNextStartedActivity());
    }
}
