// Stand-in for iFlytek MSC: initialisation callback of the synthesizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
