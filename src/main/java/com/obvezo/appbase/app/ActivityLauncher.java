/*
 * Builds and starts intents that open a fragment inside a host activity. The fragment's canonical
 * class name goes into the "fragment_name" extra next to any caller bundle, and the host is
 * BaseActivity unless another activity class is given. The overloads funnel into
 * startFragmentInActivity(Activity, ...) and then startActivityWithIntent, where requestCode -1
 * means a plain start and any other value means a start for result. When a fragment starts
 * something for a result inside a BaseActivity, it is first passed to that activity's
 * registerFragment.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.obvezo.utils.LogUtils;

/**
 * fragment跳转
 */
public class ActivityLauncher {

    /**
     * Every overload without ForResult in its name passes -1, the no-result value.
     */
    public static void startFragment(Fragment fragment, Class<? extends Fragment>
            fragmentClass) {
        startFragmentInBaseActivity(fragment, fragmentClass, null, -1, null);
    }

    /**
     * A caller passing -1 as requestCode gets a plain start, and the fragment is not registered.
     */
    public static void startFragmentForResult(Fragment fragment, Class<? extends Fragment>
            fragmentClass, int requestCode) {
        startFragmentInBaseActivity(fragment, fragmentClass, null, requestCode, null);
    }

    public static void startFragment(Fragment fragment, Class<? extends Fragment>
            fragmentClass, Bundle bundle) {
        startFragmentInBaseActivity(fragment, fragmentClass, bundle, -1, null);
    }

    public static void startFragmentForResult(Fragment fragment, Class<? extends Fragment>
            fragmentClass, Bundle bundle, int requestCode) {
        startFragmentInBaseActivity(fragment, fragmentClass, bundle, requestCode, null);
    }

    /**
     * Overloads taking an Activity open the fragment in BaseActivity and register no fragment.
     */
    public static void startActivity(Activity host, Class<? extends Fragment>
            fragmentClass) {
        startFragmentInBaseActivity(host, fragmentClass, null, -1, null);
    }

    public static void startActivityForResult(Activity host, Class<? extends Fragment>
            fragmentClass, int requestCode) {
        startFragmentInBaseActivity(host, fragmentClass, null, requestCode, null);
    }

    public static void startActivity(Activity host, Class<? extends Fragment>
            fragmentClass, Bundle bundle) {
        startFragmentInBaseActivity(host, fragmentClass, bundle, -1, null);
    }

    /**
     * 启动指定Activity里的Fragment
     */
    public static void startFragmentInActivity(Activity host, Class<? extends Activity> activityClass,
                                               Class<? extends Fragment> fragmentClass) {
        startFragmentInActivity(host, activityClass, fragmentClass, null, -1, null);
    }

    public static void startFragmentInActivity(Fragment fragment, Class<? extends Activity> activityClass,
                                               Class<? extends Fragment> fragmentClass,
                                               Bundle bundle,
                                               int requestCode,
                                               Bundle options) {
        // getActivity() is null when the fragment is not attached; the launch is then dropped with
        // a warning instead of building an intent with no context.
        FragmentActivity host = fragment.getActivity();
        if (host == null) {
            LogUtils.warn(fragment.getClass().getCanonicalName() + " not added.");
            return;
        }
        // Registration happens only for a result request and only when the host is a BaseActivity;
        // for other hosts the activity still starts, but nothing is registered.
        if (host instanceof BaseActivity && requestCode != -1)
            ((BaseActivity) host).registerFragment(fragment);
        startFragmentInActivity(host, activityClass, fragmentClass, bundle, requestCode, options);
    }

    public static void startFragmentInBaseActivity(Fragment fragment,
                                                   Class<? extends Fragment> fragmentClaz,
                                                   Bundle bundle, int requestCode, Bundle options) {
        startFragmentInActivity(fragment, BaseActivity.class, fragmentClaz, bundle, requestCode, options);
    }

    public static void startFragmentInBaseActivity(Activity host, Class<? extends Fragment> fragmentClaz,
                                                   Bundle bundle, int requestCode, Bundle options) {
        startFragmentInActivity(host, BaseActivity.class, fragmentClaz, bundle, requestCode, options);
    }

    /**
     * @param host          启动Activity的目标Activity
     * @param activityClass 目的Activity的class
     * @param fragmentClass 目的Fragment的class
     * @param bundle        参数数据
     */
    public static void startFragmentInActivity(Activity host, Class<? extends Activity> activityClass,
                                               Class<? extends Fragment> fragmentClass,
                                               Bundle bundle,
                                               int requestCode,
                                               Bundle options) {
        // Caller extras are copied first and fragment_name is written after them, so a bundle
        // entry under "fragment_name" is overwritten by the class name.
        Intent intent = new Intent(host, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // getCanonicalName() returns null for anonymous or local classes, so such a class would
        // put a null name into the extra.
        intent.putExtra("fragment_name", fragmentClass.getCanonicalName());
        startActivityWithIntent(host, intent, requestCode, options);
    }

    /**
     * 通过Intent跳转
     */
    public static void startFragmentWithIntent(Fragment fragment, Intent intent, int requestCode) {
        startFragmentWithIntent(fragment, intent, requestCode, null);
    }

    public static void startFragmentWithIntent(Fragment fragment, Intent intent, int requestCode,
                                               Bundle options) {
        FragmentActivity host = fragment.getActivity();
        // Same rule as the other Fragment path: the fragment is registered only for a result
        // request inside a BaseActivity.
        if (host instanceof BaseActivity && requestCode != -1)
            ((BaseActivity) host).registerFragment(fragment);

        startActivityWithIntent(host, intent, requestCode, options);
    }

    public static void startActivity(Activity host, Intent intent) {
        startActivityWithIntent(host, intent, -1, null);
    }

    /**
     * Dispatches through the support-library compat helpers so the options bundle is passed on.
     */
    public static void startActivityWithIntent(Activity host,
                                               Intent intent,
                                               int requestCode,
                                               Bundle options) {

        // Example: startFragment(f, Detail.class) arrives here with -1 and takes this branch;
        // startFragmentForResult(f, Detail.class, 7) arrives with 7 and takes the result branch.
        if (requestCode == -1) {
            ContextCompat.startActivity(host, intent, options);
        } else {
            ActivityCompat.startActivityForResult(host, intent, requestCode, options);
        }
    }
}
