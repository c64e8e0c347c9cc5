// Stand-in for iFlytek MSC: the error type of SynthesizerListener.onCompleted (never raised here).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
