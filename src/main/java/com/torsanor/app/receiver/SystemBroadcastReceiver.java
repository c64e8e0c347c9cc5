/*
 * Turns system broadcasts into app events. Airplane-mode and connectivity changes are reduced to
 * one of four int codes and posted as a BaseEntity on the shared event bus. A finished download is
 * offered for install only when its id matches the update id saved in PaperStore, and the APK's
 * package name and signatures match the installed app.
 */
package com.torsanor.app.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.ui.CacheKeys;
import com.obvezo.PaperStore;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.utils.KeyboardUtils;

import java.util.Arrays;

public class SystemBroadcastReceiver extends BroadcastReceiver {

    /**
     * Codes posted in BaseEntity: 1 and 2 for airplane mode on and off, 3 and 4 for network up and
     * down.
     */
    private static final int NETWORK_AVAILABLE = 3;
    private static final int AIR_PLANE = 1;
    private static final int AIR_PLANE_BACK = 2;
    private static final int NETWORK_UNAVAILABLE = 4;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // Without the state extra the new mode is unknown, and getBooleanExtra would read it
            // as false and post AIR_PLANE_BACK.
            if (!intent.hasExtra("state")) {
                return;
            }
            int state = intent.getBooleanExtra("state", false) ? AIR_PLANE : AIR_PLANE_BACK;
            BusProvider.getBus().post(new BaseEntity(state));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            int state = KeyboardUtils.isNetworkConnected(context) ? NETWORK_AVAILABLE : NETWORK_UNAVAILABLE;
            BusProvider.getBus().post(new BaseEntity(state));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // A missing id reads as 0, and the zero check below rejects it, so an unset stored id
            // (default 0L) can never match.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // 下载完成后开始安装新的应用程序
            if (downloadApkId != 0 && downloadApkId == PaperStore.readOrDefault(CacheKeys.updateApkIdKey, 0L)) {
                dm.getUriForDownloadedFile(downloadApkId);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);
                Cursor c = dm.query(query);
                if (c != null && c.moveToFirst()) {
                    String downloadFileLocalUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    if (downloadFileLocalUri != null && isSignedLikeThisApp(context, downloadFileLocalUri)) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // 由于没有在Activity环境下启动Activity,设置下面的标签
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri apkUri = Uri.parse("file://" + downloadFileLocalUri);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        context.startActivity(install);
                    }
                }
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
        }
    }

    /**
     * Reads the archive's signatures and compares them with the installed package's via
     * Arrays.equals, so the count, the order and each signature must match. An unreadable archive,
     * one with no signatures, a different package name, or a missing installed package all give
     * false.
     */
    private static boolean isSignedLikeThisApp(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
