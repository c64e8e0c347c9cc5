// Stand-in for iFlytek MSC (vendor download only, native): the utility has nothing to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    /** The parameters (the app id) are accepted and not used. */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
