/*
 * Marks fragments whose reload() BaseFragment.onNotify posts to the handler on event codes 101 and
 * 102.
 */
package com.obvezo.appbase.app;

/**
 * 可以重新加载的Fragment
 */
public interface Reloadable {

    void reload();
}
