/*
 * Runs one background loop that takes paths from a DownloadQueue, fetches the spot list for each,
 * converts the results to Spot objects and saves them. On success, or on an error that is not an
 * IOException, the path is removed from the queue. After an IOException it stays current, so the
 * next takeUrl returns it again after a five-second pause. requestStop sets a volatile flag and
 * interrupts the thread, so a blocked take ends and the loop exits.
 */
package com.torsanor.app.download;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.SpotSimpleJ;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DownloadThread extends Thread {

    /**
     * Written by requestStop from another thread, hence volatile; the loop reads it once per pass.
     */
    private volatile boolean stopped = false;
    private DownloadQueue queue;

    public DownloadThread(DownloadQueue queue) {
        setName("PlugDownload");
        this.queue = queue;
    }

    /**
     * Stops the loop and wakes the thread if it is waiting on the queue.
     */
    public void requestStop() {
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            try {
                String url = queue.takeUrl();
                if (!url.startsWith("/")) {
                    url = "/" + url;
                }
                LogUtils.error(String.format("[mqtt] [%s] %s%s", "站点下载", "https://api.example", url));
                String finalUrl = url;
                // the request runs synchronously on this thread
                ApiFactory.createChargingMApi().getSpotList("https://api.example" + finalUrl)
                        .subscribeOn(Schedulers.immediate())
                        .map(simpleSpots -> {
                            List<Spot> spots = new ArrayList<>();
                            for (SpotSimpleJ spot : simpleSpots) {
                                spots.add(spot.toSpot());
                            }
                            return spots;
                        }).subscribe(spots -> {
                            saveSpots(spots);
                            queue.removeUrl(finalUrl);
                        },
                        throwable -> {
                            LogUtils.error(String.format("[mqtt] [%s] %s", "站点下载", throwable.getMessage()));
                            // An IO failure keeps the path as currentUrl so it is retried; any
                            // other error drops it, so a bad response is not fetched forever.
                            if (!(throwable instanceof IOException)) {
                                queue.removeUrl(finalUrl);
                            }
                            // The pause also happens for dropped paths; an interrupt only cuts it
                            // short, and the stopped check below still ends the loop.
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException ignored) {
                            }
                        });
            } catch (InterruptedException ignored) {
            }
            if (stopped) {
                return;
            }
        }
    }

    private void saveSpots(List<Spot> spots) {
        // An empty or null result saves nothing and posts no bus event, but the caller still
        // removes the path afterwards.
        if (spots == null || spots.size() == 0) {
            return;
        }
        KeyboardUtils.checkNotMainThread();
        SpotUtils.saveSpots(App.getInstance(), spots);
        BusProvider.getBus().post(new BaseEntity(403));
    }
}
