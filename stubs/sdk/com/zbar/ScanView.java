// Stand-in for the camera scanner view (API like dm7 ZBarScannerView): starts and stops without a camera.
package com.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the camera scanner view (API like dm7 ZBarScannerView; the real one needs a camera
 * and the native zbar decoder). It starts and stops without a camera: no frame is ever decoded,
 * so the result handler only hears of codes handed to decoded() (e.g. by a test). There is no
 * torch, so the flash stays off.
 */
public class ScanView extends FrameLayout {

    public interface ResultHandler {
        /** Called once per decoded code, after which scanning pauses until startScanning. */
        void onCameraRationale(ScanResult result);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;
    private boolean scanning;

    public ScanView(Context context) {
        super(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void startCamera() {
        cameraStarted = true;
        scanning = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        scanning = false;
    }

    /** Resumes decoding and sets the handler that gets the next result (null stops delivery). */
    public void startScanning(ResultHandler handler) {
        resultHandler = handler;
        scanning = cameraStarted;
    }

    public void stopPreview() {
        scanning = false;
    }

    /** Delivers a code as if the camera had decoded it; ignored while scanning is paused. */
    public void decoded(ScanResult result) {
        if (scanning && resultHandler != null) {
            scanning = false;
            resultHandler.onCameraRationale(result);
        }
    }

    public void setFlash(boolean on) {
    }

    public boolean getFlash() {
        return false;
    }

    public void toggleFlash() {
        setFlash(!getFlash());
    }
}
