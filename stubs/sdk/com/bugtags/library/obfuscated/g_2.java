// Stand-in for Bugtags' internal location tracker: a no-op.
package com.bugtags.library.obfuscated;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 d() {
        return INSTANCE;
    }

    public void h() {
    }
}
