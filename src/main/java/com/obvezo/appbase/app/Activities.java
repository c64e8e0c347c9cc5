package com.obvezo.appbase.app;

/**
 * {@link ActivityLauncher} under the name some screens use.
 */
public class Activities extends ActivityLauncher {
}
