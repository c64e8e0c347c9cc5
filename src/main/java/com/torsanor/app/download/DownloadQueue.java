/*
 * Holds the request paths for spot downloads: a blocking priority queue feeds a single consumer,
 * while a parallel list of unfinished paths is saved to PaperStore as JSON on every change. A
 * consumer calls takeUrl, which keeps returning the same path until removeUrl clears it, so a
 * failed download is retried. addUrls also stores its seed, so getLastUpdateTime can report it.
 */
package com.torsanor.app.download;

import com.torsanor.app.App;
import com.torsanor.app.ui.CacheKeys;
import com.google.gson.reflect.TypeToken;
import com.obvezo.PaperStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadQueue {

    private BlockingQueue<String> pendingQueue;

    private List<String> urls;

    private String currentUrl;

    public DownloadQueue() {
        urls = App.getGson().fromJson("[\"/dbs/api/site/getSiteSimpleListStr4App\"]", new TypeToken<List<String>>() {
        }.getType());
        // PriorityBlockingQueue hands out strings in natural (lexicographic) order, not in
        // insertion order.
        pendingQueue = new PriorityBlockingQueue<>();

        if (urls == null) {
            urls = new ArrayList<>();
        } else {
            pendingQueue.addAll(urls);
        }
    }

    private synchronized void saveUrls() {
        String json = App.getGson().toJson(urls);
        PaperStore.write(CacheKeys.spotsPackagesKey, json);
    }

    public synchronized void addUrls(String baseDir, long seed, String[] extensions) {
        String url;
        PaperStore.write(CacheKeys.spotsTimeKey, seed);
        for (String extension : extensions) {
            if (baseDir.startsWith("/")) {
                // Example: baseDir "spots/", extension "a.json" and seed 17 give
                // "/spots/a.json?t=17"; the else branch adds the leading slash when it is missing.
                url = baseDir + extension + "?t=" + seed;
            } else {
                url = "/" + baseDir + extension + "?t=" + seed;
            }
            pendingQueue.add(url);
            urls.add(url);
        }
        saveUrls();
    }

    String takeUrl() throws InterruptedException {
        synchronized (this) {
            // A path that was taken but not yet removed is handed out again, so the consumer
            // retries it.
            if (currentUrl != null) {
                return currentUrl;
            }
        }
        // wait outside the lock so that addUrls can still run while the queue is empty
        String url = pendingQueue.take();
        synchronized (this) {
            currentUrl = url;
        }
        return url;
    }

    public synchronized void removeUrl(String url) {
        // Clears currentUrl whatever path is passed, so the next takeUrl blocks for a new one;
        // only the first equal entry leaves the list.
        currentUrl = null;
        urls.remove(url);
        saveUrls();
    }

    public long getLastUpdateTime() {
        return PaperStore.readOrDefault(CacheKeys.spotsTimeKey, 0L);
    }
}
