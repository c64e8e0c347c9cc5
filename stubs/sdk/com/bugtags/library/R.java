// Stand-in for the Bugtags library's R class (SDK not served).
package com.bugtags.library;

/**
 * Stand-in for the Bugtags library's R class: its ids point at the app's resources, as a
 * library's R does once the library is built into an app.
 */
public final class R {
    public static final class layout {
        public static final int btg_activity = com.torsanor.app.R.layout.btg_activity;
    }
}
