// Stand-in for Bugtags' internal base activity (SDK not served).
package com.bugtags.library.obfuscated;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Bugtags' internal base activity (SDK not served): it keeps no fragment stack, so
 * pushed fragments are not shown.
 */
public class a_2 extends Activity {
    public void pushFragmentToPushStack(Class<?> fragmentClass, Bundle args, boolean addToBackStack, int animation) {
    }

    public void onStackEmpty(e_2 event) {
    }
}
