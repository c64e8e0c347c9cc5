/*
 * Gathers static helpers that share no state. There are soft keyboard and window measuring
 * helpers, dp and screen size, thread checks, network and package queries, and starters for
 * intents such as the store, settings, dialer and DownloadManager. It also builds file paths and
 * cleans up directories. The helpers that need no caller context use AppHolder's context.
 */
package com.obvezo.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.Glide;
import com.obvezo.AppHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keyboard, screen, thread, file and device helpers.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        // Uses the window token of the given view, so any view in the window will do; it does not
        // need to have focus.
        hideKeyboard(context, view.getWindowToken());
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method shows for the view that holds input
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Height of the part of the window the keyboard covers, 0 when it is hidden.
     */
    public static int getKeyboardHeight(Activity activity, Window window) {
        Rect visible = new Rect();
        View decor = window.getDecorView();
        decor.getWindowVisibleDisplayFrame(visible);
        // Whatever lies between the visible frame and the bottom of the root view counts as
        // covered. With a root 1920 high and visible.bottom at 1200 this gives 720, and a negative
        // difference is clamped to 0.
        int height = decor.getRootView().getHeight() - visible.bottom;
        return Math.max(height, 0);
    }

    /**
     * The keyboard counts as shown when it covers more than a sixth of the window.
     */
    public static boolean isKeyboardShown(Activity activity, Window window) {
        View root = window.getDecorView().getRootView();
        // With a 1920 high root the limit is 320, so 720 counts as shown, while a small strip such
        // as a navigation bar stays under the limit.
        return getKeyboardHeight(activity, window) > root.getHeight() / 6;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example 3 dp
        // at density 1.5 is 4.5, which becomes 5 rather than 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Measures a view that is not laid out yet, so getMeasuredWidth/Height can be read. The height
     * is unbounded unless the layout params give a fixed one.
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no layout params, such as one not yet added to a parent, is measured as
            // match-parent width and wrap-content height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0. A fixed width thus becomes an EXACTLY
        // spec, while MATCH_PARENT and WRAP_CONTENT are measured unbounded.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // Only a height above 0 is taken as fixed; 0, MATCH_PARENT and WRAP_CONTENT are all
        // measured unbounded.
        int heightSpec = params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void checkMainThread() {
        // A thread with no Looper gets null here, so it counts as off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }

    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app store page of the package; the browser page when no store is installed.
     */
    public static void installApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty string also stands in when the package lookup fails.
            return "";
        }
    }

    /**
     * Opens the dialer with the number; a "tel:" prefix is added when missing.
     */
    public static void callPhone(Context context, String phone) {
        // phone must not be null. A value that already starts with "tel:" is used as it is, so the
        // prefix is never doubled.
        String uri = phone.startsWith("tel:") ? phone : "tel:" + phone;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Queues the file with the system download manager, into the public download folder.
     *
     * @return the download id
     */
    public static long download(Context context, String url, String fileName) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download made here is labelled as an Android package archive, whatever fileName
        // is.
        request.setMimeType("application/vnd.android.package-archive");
        // The returned id is the one DownloadManager uses to query or cancel the download.
        return dm.enqueue(request);
    }

    /**
     * A new JPEG file name in the public pictures folder, so saved images reach the gallery.
     */
    public static File createImageFile() {
        // The app's package name is the subfolder under the public pictures folder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppHolder.getInstance().getContext().getPackageName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is "IMG_" plus the current time to the millisecond in the pattern shown, and
        // Locale.US keeps the digits ASCII. Two calls in the same millisecond get the same name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * A new, not yet existing file in dir; the suffix defaults to ".tmp".
     */
    public static File createFile(File dir, String suffix) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file;
        do {
            // Builds names of the form "tmp" plus nanoTime plus suffix until one is free. The
            // suffix is appended as given, so it should include its dot.
            file = new File(dir, "tmp" + System.nanoTime() + (suffix == null ? ".tmp" : suffix));
        } while (file.exists());
        return file;
    }

    /**
     * Clears Glide's disk cache; must run off the main thread.
     */
    public static void clearImageCache() {
        // Glide's clearDiskCache does disk I/O and must not run on the main thread, so a
        // main-thread call throws before reaching it.
        checkNotMainThread();
        Glide.get(AppHolder.getInstance().getContext()).clearDiskCache();
    }

    public static boolean deleteDirectory(File dir) {
        // A null or missing directory gives false without touching the disk.
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subfolders are emptied depth-first. Child results are not checked, so the
                    // return value is just whether dir itself was deleted, which fails if anything
                    // inside remained.
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
