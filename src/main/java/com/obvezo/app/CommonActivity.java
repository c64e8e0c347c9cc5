/*
 * Turns an intent into a page: the fragment class named in the extras is created by reflection
 * with those extras as its arguments, and that class name is its tag. It also forwards activity
 * results to fragments that asked for them by registering; each registration is held weakly and
 * used for one result only.
 */
package com.obvezo.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvezo.PausableHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the fragment named by the intent extra "fragment_name", created with the intent's extras
 * as its arguments. Without that extra the container stays empty and the subclass sets its own
 * layout. Fragments that start an activity for a result through this host register first and
 * then receive the result.
 */
public abstract class CommonActivity extends BaseHandlerActivity {

    public static final String EXTRA_FRAGMENT_NAME = "fragment_name";

    private final List<WeakReference<Fragment>> resultFragments = new ArrayList<>();

    /**
     * For activities with their own layout: call before super.onCreate. The swipe-back layer
     * belongs to the fragment container, which such an activity replaces.
     */
    protected void beforeCreate() {
        disableSwipe();
    }

    @Override
    protected String getFragmentTag() {
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        // Activities without the extra use their own class name, so the tag is never null.
        return name != null ? name : getClass().getName();
    }

    @Override
    protected BackHandlingFragment createFragment() {
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        if (name == null) {
            return null;
        }
        // Fragment.instantiate needs a public no-argument constructor; a class that is not a
        // BackHandlingFragment fails here with ClassCastException.
        return (BackHandlingFragment) Fragment.instantiate(this, name, getIntent().getExtras());
    }

    /**
     * The next {@link #onActivityResult} is handed to this fragment as well.
     */
    public void registerFragment(Fragment fragment) {
        for (WeakReference<Fragment> ref : resultFragments) {
            // Compared by identity, so registering twice before a result still delivers it once.
            if (ref.get() == fragment) {
                return;
            }
        }
        resultFragments.add(new WeakReference<>(fragment));
    }

    public PausableHandler getLifecycleProvider() {
        return getHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copied and cleared first, so a fragment that registers again inside its callback lands
        // in the fresh list for the next result instead of this loop.
        List<WeakReference<Fragment>> fragments = new ArrayList<>(resultFragments);
        resultFragments.clear();
        for (WeakReference<Fragment> ref : fragments) {
            Fragment fragment = ref.get();
            // Skips fragments already collected or no longer added to the activity.
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
