// Stand-in for Bugtags' internal settings (SDK not served).
package com.bugtags.library.obfuscated;

/**
 * Stand-in for Bugtags' internal settings: location tracking is off; only the "permissions asked"
 * flag is kept.
 */
public class j {
    private static boolean permissionsAsked;

    public static boolean L() {
        return permissionsAsked;
    }

    public static void d(boolean asked) {
        permissionsAsked = asked;
    }

    public static boolean isTrackingLocation() {
        return false;
    }

    public static void C() {
    }
}
