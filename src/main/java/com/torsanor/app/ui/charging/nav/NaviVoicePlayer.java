/*
 * Wraps a speech synthesizer that reads navigation phrases aloud, acting as its own progress
 * listener. init sets up the speech utility and the synthesizer with fixed voice parameters, and
 * speak starts synthesis, rebuilding the synthesizer if release has cleared it. The ready flag
 * goes false when speaking begins and true when it completes, so speak drops any text that arrives
 * while a phrase is still playing.
 */
package com.torsanor.app.ui.charging.nav;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class NaviVoicePlayer implements SynthesizerListener {

    private SpeechSynthesizer synthesizer;
    // 当前没有正在播报的语音时才接受新文本
    private boolean ready = true;
    private Context context;

    NaviVoicePlayer(Context context) {
        this.context = context;
    }

    public static NaviVoicePlayer create(Context context) {
        return new NaviVoicePlayer(context);
    }

    public void init() {
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        // 合成对象
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        applyVoiceParams();
    }

    private void applyVoiceParams() {
        synthesizer.setParameter("voice_name", "xiaoyan");
        synthesizer.setParameter("speed", "tts_speed");
        synthesizer.setParameter("volume", "tts_volume");
        synthesizer.setParameter("pitch", "tts_pitch");
    }

    public void stop() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
        }
    }

    public void release() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            // A later speak builds a new synthesizer, but the utility setup in init is not
            // repeated.
            synthesizer = null;
        }
    }


    @Override
    public void onSpeakBegin() {
        ready = false;

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onCompleted(SpeechError error) {
        // The flag is reset whatever the error argument holds, so the next speak call is accepted.
        ready = true;
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {

    }

    public void speak(String text) {
        if (!ready) {
            return;
        }
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
            applyVoiceParams();
        }
        // 开始合成
        synthesizer.startSpeaking(text, this);
    }
}
