/*
 * Step-by-step camera screen that photographs a device and returns the accepted photos to the
 * calling activity. onCreate builds an ordered list of shot labels from the "plug_type" argument,
 * the lifecycle and SurfaceHolder callbacks open, configure, preview and release the camera, and
 * onClick drives a capture–review cycle. A shot is focused then taken, the JPEG is written to
 * currentPhotoFile, and the review buttons shown depend on how many photos are already in
 * selectedResources. Accepting appends the file to selectedResources and advances the three
 * labels; completing sends selectedResources back as the "select_result" extra and leaves the
 * screen.
 */
package com.torsanor.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomCarmeraFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener {
    private Camera camera;
    /**
     * Chooses both the label list and the photo-count limits; onCreate defaults it to "ac" when
     * the argument is absent.
     */
    private String plugType = "";
    /**
     * Holds only accepted photos; the photo currently under review is not counted, so its size is
     * the zero-based index of that shot in titles.
     */
    private ArrayList<Resource> selectedResources = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Set by each capture and read when the user accepts; stays null until the first picture is
     * taken.
     */
    private File currentPhotoFile = null;
    @Bind(R.id.recapture_or_next_layout) View nextOrRecaptureLayout;
    @Bind(R.id.do_capture_layout) View doCaptureLayout;
    @Bind(R.id.complete_goon_layout) View completeOrGoOnLayout;
    @Bind(R.id.capture_goon) TextView captureGoOn;

    @Bind(R.id.frist_photo_title) TextView fristTitle;
    @Bind(R.id.capture_do) ImageView captureTextView;
    @Bind(R.id.second_photo_title) TextView secondTitle;
    @Bind(R.id.three_photo_title) TextView threeTitle;
    @Bind(R.id.cancel) TextView cancel;
    @Bind(R.id.surfaceview) SurfaceView mSurfaceView;
    SurfaceHolder surfaceHolder;

    /**
     * Runs after takePicture. Writes the JPEG bytes, tags them as rotated 90 degrees to match the
     * display orientation set in startPreview, and then swaps the capture controls for review
     * controls based on the accepted count. For "ac"/"dc" (8 labels): with 0–5 accepted only
     * next/recapture appear; with 6 accepted the 7th shot offers complete or go on; with 7 the 8th
     * shot offers only complete. For "industry" (9 labels) the first shot must go to next, shots
     * 2–8 offer complete or go on, and the 9th offers only complete.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            currentPhotoFile = KeyboardUtils.createImageFile();
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(currentPhotoFile));
                bos.write(data);
                ExifInterface exifInterface = new ExifInterface(currentPhotoFile.getPath());
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                exifInterface.saveAttributes();
                bos.flush();
                bos.close();
                System.gc();
                // Preview is restarted and then stopped again below, so it ends stopped until a
                // review button calls startPreview.
                camera.stopPreview();
                camera.startPreview();
                if ("ac".equals(plugType) || "dc".equals(plugType)) {
                    if (selectedResources.size() < 6) {
                        doCaptureLayout.setVisibility(View.GONE);
                        completeOrGoOnLayout.setVisibility(View.GONE);
                        captureGoOn.setVisibility(View.GONE);
                        nextOrRecaptureLayout.setVisibility(View.VISIBLE);
                    } else if (selectedResources.size() == 6) {
                        doCaptureLayout.setVisibility(View.GONE);
                        completeOrGoOnLayout.setVisibility(View.VISIBLE);
                        captureGoOn.setVisibility(View.VISIBLE);
                        nextOrRecaptureLayout.setVisibility(View.GONE);
                    } else {
                        doCaptureLayout.setVisibility(View.GONE);
                        nextOrRecaptureLayout.setVisibility(View.GONE);
                        captureGoOn.setVisibility(View.GONE);
                        completeOrGoOnLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("industry".equals(plugType)) {
                    if (selectedResources.size() < 1) {
                        doCaptureLayout.setVisibility(View.GONE);
                        completeOrGoOnLayout.setVisibility(View.GONE);
                        captureGoOn.setVisibility(View.GONE);
                        nextOrRecaptureLayout.setVisibility(View.VISIBLE);
                    } else if (selectedResources.size() < 8 && selectedResources.size() > 0) {
                        doCaptureLayout.setVisibility(View.GONE);
                        completeOrGoOnLayout.setVisibility(View.VISIBLE);
                        captureGoOn.setVisibility(View.VISIBLE);
                        nextOrRecaptureLayout.setVisibility(View.GONE);
                    } else {
                        doCaptureLayout.setVisibility(View.GONE);
                        completeOrGoOnLayout.setVisibility(View.VISIBLE);
                        captureGoOn.setVisibility(View.GONE);
                        nextOrRecaptureLayout.setVisibility(View.GONE);
                    }
                }
                CustomCarmeraFragment.this.camera.stopPreview();
                // Disables tap-to-focus on the surface while the user reviews the shot; each
                // review button re-enables it.
                mSurfaceView.setClickable(false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            }

        }
    };

    @Override
    @OnClick({R.id.capture_do,
            R.id.capture_next,
            R.id.re_capture,
            R.id.capture_goon,
            R.id.cancel,
            R.id.capture_complete,
            R.id.surfaceview,
            R.id.re_capture_injusty})
    public void onClick(View v) {
        // Any exception, such as from a null camera or a null currentPhotoFile, is logged rather
        // than propagated, leaving the screen in its current state.
        try {
            switch (v.getId()) {
                case R.id.capture_do:
                    autoFocusAndCapture();
                    break;
                case R.id.capture_next:
                    // Accepts the reviewed shot, then updateTitles shifts the labels forward one
                    // step before returning to capture mode.
                    selectedResources.add(new Resource(currentPhotoFile.getAbsolutePath()));
                    updateTitles();
                    mSurfaceView.setClickable(true);
                    startPreview(camera, surfaceHolder);
                    completeOrGoOnLayout.setVisibility(View.GONE);
                    nextOrRecaptureLayout.setVisibility(View.GONE);
                    doCaptureLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.re_capture:
                    mSurfaceView.setClickable(true);
                    // Discards the reviewed shot: currentPhotoFile is simply overwritten by the
                    // next capture and never added to the result.
                    camera.stopPreview();
                    startPreview(camera, surfaceHolder);
                    completeOrGoOnLayout.setVisibility(View.GONE);
                    nextOrRecaptureLayout.setVisibility(View.GONE);
                    doCaptureLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.capture_goon:
                    selectedResources.add(new Resource(currentPhotoFile.getAbsolutePath()));
                    updateTitles();
                    mSurfaceView.setClickable(true);
                    startPreview(camera, surfaceHolder);
                    completeOrGoOnLayout.setVisibility(View.GONE);
                    nextOrRecaptureLayout.setVisibility(View.GONE);
                    doCaptureLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.capture_complete:
                    // The final shot is appended here, so the result holds every accepted photo
                    // plus this one.
                    selectedResources.add(new Resource(currentPhotoFile.getAbsolutePath()));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("select_result", selectedResources);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().onBackPressed();
                    break;
                // Tapping the preview triggers a one-off focus with no callback; taps are ignored
                // while reviewing because the surface is made non-clickable.
                case R.id.surfaceview:
                    camera.autoFocus(null);
                    break;
                case R.id.re_capture_injusty:
                    mSurfaceView.setClickable(true);
                    camera.stopPreview();
                    startPreview(camera, surfaceHolder);
                    completeOrGoOnLayout.setVisibility(View.GONE);
                    nextOrRecaptureLayout.setVisibility(View.GONE);
                    doCaptureLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.cancel:
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }

    /**
     * The picture is taken only when autofocus reports success; on failure nothing happens and the
     * user must press capture again.
     */
    private synchronized void autoFocusAndCapture() {
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success)
                        CustomCarmeraFragment.this.camera.takePicture(null, null, pictureCallback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the camera cannot be opened, for example when permission is missing;
     * startPreview turns that null into a message and closes the activity.
     */
    private Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Picks the largest supported preview and picture sizes and sizes the surface from the picture
     * size. Runs inside a Throwable catch, so with a null camera it only logs and the failure
     * surfaces later in startPreview.
     */
    private void configureCamera() {
        try {
            Camera.Parameters params = camera.getParameters();
            params.setPictureFormat(PixelFormat.JPEG);
            Camera.Size size = findLargestSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(size.width, size.height);
            size = findLargestSize(params.getSupportedPictureSizes());
            params.setPictureSize(size.width, size.height);

            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            adjustSurfaceSize(size);
            camera.setParameters(params);
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }

    /**
     * Shared by onPause and surfaceDestroyed; the null check and the reset to null make a second
     * call do nothing, and onResume uses the null to reopen.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }

    /**
     * Returns the size with the greatest width×height, keeping the earlier entry on ties. Example:
     * 640×480 (307200) against 1280×720 (921600) returns 1280×720. An empty list throws at get(0).
     */
    private Camera.Size findLargestSize(List<Camera.Size> sizes) {
        Camera.Size temp = sizes.get(0);
        int temp1 = sizes.get(0).height * sizes.get(0).width;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > temp1) {
                temp1 = size.width * size.height;
                temp = size;
            }
        }
        return temp;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Any value other than "ac", "dc" or "industry" leaves titles empty, and updateTitles then
        // sets no labels.
        plugType = getArguments().getString("plug_type", "ac");
        if ("ac".equals(plugType) || "dc".equals(plugType)) {
            titles.add("设备正视图");
            titles.add("设备侧视图");
            titles.add("设备" + "45度角视图");
            titles.add("设备铭牌图");
            titles.add("枪口/插座图");
            titles.add("充电枪logo图");
            titles.add("紧急停止按钮图");
            titles.add("充电中电桩图");
        } else if ("industry".equals(plugType)) {
            titles.add("设备正视图");
            titles.add("插座接口图");
            titles.add("其它照片1");
            titles.add("其它照片2");
            titles.add("其它照片3");
            titles.add("其它照片4");
            titles.add("其它照片5");
            titles.add("其它照片6");
            titles.add("其它照片7");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_device_camera, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens only when no camera is held, so returning from onPause reopens it while a camera
        // still in use is kept.
        if (camera == null) {
            camera = openCamera();
            configureCamera();
            // On first resume the surface may not exist yet; surfaceCreated then starts the
            // preview instead.
            if (null != surfaceHolder) {
                startPreview(camera, surfaceHolder);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar mToolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);

        UiHelper.addTitleView(getActivity(), mToolbar, getPageName());
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomCarmeraFragment.this.getActivity().finish();
            }
        });
        // Labels are shown before any photo exists, so this runs with an empty selectedResources
        // and takes the size-0 branch.
        updateTitles();
        // Registering the callback here lets surfaceCreated, surfaceChanged and surfaceDestroyed
        // drive preview start and camera release.
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.addCallback(this);

    }

    /**
     * Shows a sliding window over titles around the next shot: the first label is the last
     * accepted shot, the second is the shot about to be taken, the third the one after. With 0
     * accepted the first label is hidden; near the end the third is hidden. Example for "ac": with
     * 3 accepted the labels are titles[2], titles[3] and titles[4].
     */
    private void updateTitles() {
        if ("ac".equals(plugType) || "dc".equals(plugType)) {
            if (selectedResources.size() == 0) {
                fristTitle.setVisibility(View.INVISIBLE);
                secondTitle.setVisibility(View.VISIBLE);
                threeTitle.setVisibility(View.VISIBLE);
                secondTitle.setText(titles.get(selectedResources.size()));
                threeTitle.setText(titles.get(selectedResources.size() + 1));
            } else if (selectedResources.size() > 0 && selectedResources.size() < 7) {
                fristTitle.setVisibility(View.VISIBLE);
                secondTitle.setVisibility(View.VISIBLE);
                threeTitle.setVisibility(View.VISIBLE);
                fristTitle.setText(titles.get(selectedResources.size() - 1));
                secondTitle.setText(titles.get(selectedResources.size()));
                threeTitle.setText(titles.get(selectedResources.size() + 1));
            } else {
                fristTitle.setVisibility(View.VISIBLE);
                secondTitle.setVisibility(View.VISIBLE);
                threeTitle.setVisibility(View.INVISIBLE);
                fristTitle.setText(titles.get(selectedResources.size() - 1));
                secondTitle.setText(titles.get(selectedResources.size()));
            }
        } else if ("industry".equals(plugType)) {
            if (selectedResources.size() == 0) {
                fristTitle.setVisibility(View.INVISIBLE);
                secondTitle.setVisibility(View.VISIBLE);
                threeTitle.setVisibility(View.VISIBLE);
                secondTitle.setText(titles.get(selectedResources.size()));
                threeTitle.setText(titles.get(selectedResources.size() + 1));
            } else if (selectedResources.size() > 0 && selectedResources.size() < 8) {
                fristTitle.setVisibility(View.VISIBLE);
                secondTitle.setVisibility(View.VISIBLE);
                threeTitle.setVisibility(View.VISIBLE);
                fristTitle.setText(titles.get(selectedResources.size() - 1));
                secondTitle.setText(titles.get(selectedResources.size()));
                threeTitle.setText(titles.get(selectedResources.size() + 1));
            } else {
                fristTitle.setVisibility(View.VISIBLE);
                secondTitle.setVisibility(View.VISIBLE);
                threeTitle.setVisibility(View.INVISIBLE);
                fristTitle.setText(titles.get(selectedResources.size() - 1));
                secondTitle.setText(titles.get(selectedResources.size()));
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs after onResume in the usual order, so camera is normally already opened and
        // configured here.
        startPreview(camera, surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Restarting the preview after a surface change re-applies the preview display and
            // orientation.
            camera.stopPreview();
            startPreview(camera, surfaceHolder);
        } catch (Throwable e) {
            LogUtils.logError(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A null camera is treated as denied permission: a message is shown and the whole activity is
     * finished rather than just this fragment.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            ToastUtils.showMessage("请先开启摄像头权限");
            getActivity().finish();
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Throwable e) {
            LogUtils.logError(e);
        }

    }

    /**
     * Scales the camera size down to fit the screen while keeping its aspect ratio, then assigns
     * it to the surface. Example: a 1920×1080 size on a 720×1280 screen has height 1080 > 720, so
     * width becomes 1920×720/1080 = 1280 and height 720, giving a surface 720 wide and 1280 tall.
     */
    private void adjustSurfaceSize(Camera.Size size) {
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        int width = size.width;
        int height = size.height;
        int maxWidth = KeyboardUtils.getScreenWidth(getContext());
        int maxHeight = KeyboardUtils.getScreenHeight(getContext());
        // Only one dimension is checked and scaled; a size that fits the screen passes through
        // unchanged.
        if (height > maxWidth) {
            width = (int) ((float) width * maxWidth / height);
            height = maxWidth;
        } else if (width > maxHeight) {
            height = (int) ((float) height * maxHeight / width);
            width = maxHeight;
        }
        // The preview is rotated by 90 degrees, so width and height are swapped.
        params.width = height;
        params.height = width;
        mSurfaceView.setLayoutParams(params);
    }

    @Override
    protected String getPageName() {
        return "给设备拍照";
    }
}
