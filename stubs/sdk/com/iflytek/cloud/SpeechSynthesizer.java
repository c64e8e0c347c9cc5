// Stand-in for iFlytek MSC's SpeechSynthesizer (vendor download only, native): speaks nothing.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek MSC text-to-speech: there is no speech engine here, so each text is
 * "spoken" at once: the listener hears begin, full progress and completion without error.
 * Parameters are accepted and not used.
 */
public class SpeechSynthesizer {
    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Returns 0 (success). */
    public int startSpeaking(String text, SynthesizerListener listener) {
        // All callbacks run here, one after the other, before startSpeaking returns. With MSC they
        // arrive later, while the text is synthesized and played.
        if (listener != null) {
            listener.onSpeakBegin();
            int length = text == null ? 0 : text.length();
            listener.onBufferProgress(100, 0, length, null);
            listener.onSpeakProgress(100, 0, length);
            listener.onCompleted(null);
        }
        return 0;
    }

    public void stopSpeaking() {
    }
}
