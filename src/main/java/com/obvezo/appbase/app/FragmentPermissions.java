/*
 * Runtime permission flows for BaseFragment, one per permission set: location, camera, storage,
 * and camera plus storage. Each request method calls the fragment's granted action at once if the
 * permissions are held. Otherwise it gives the fragment a rationale object whose proceed() asks
 * the system, or it asks the system directly. Answers come back through onPermissionResult by
 * request code: 0 camera, 1 location, 2 camera and storage, 3 storage. Request objects hold the
 * fragment weakly, and only the camera-and-storage flow keeps state between calls.
 */
package com.obvezo.appbase.app;

import android.Manifest;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FragmentPermissions {

    /**
     * Static and shared by all fragments: holds the media-picker request between
     * requestCameraAndStorage and its code-2 result. A second such request from any fragment
     * before the answer replaces the first one.
     */
    private static GrantableRequest pendingRequest = null;
    /**
     * Each array is the set checked at every step of one flow, and its request code must match the
     * case in onPermissionResult.
     */
    private final static String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private final static String[] locationPermissions = new String[]{Manifest.permission
            .ACCESS_COARSE_LOCATION};
    private final static String[] cameraStoragePermissions = new String[]{Manifest.permission.CAMERA, Manifest
            .permission.WRITE_EXTERNAL_STORAGE};
    private final static String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestLocation(BaseFragment target) {
        // Every request method uses the same three steps: already held, act now; rationale wanted,
        // hand a request object to the fragment; otherwise open the system dialog with the set's
        // code.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), locationPermissions)) {
            target.onLocationGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), locationPermissions)) {
            // LocationRequest.proceed repeats the system request with code 1, so the rationale
            // hook can show its own message before asking.
            target.onLocationRationale(new LocationRequest(target));
        } else {
            target.requestPermissions(locationPermissions, 1);
        }
    }

    /**
     * A granted camera permission leads to openScanner, both here and in the result handler.
     */
    static void requestCamera(BaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), cameraPermissions)) {
            // Already held: no system dialog, and the scanner opens directly.
            target.openScanner();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), cameraPermissions)) {
            target.onCameraRationale(new CameraRequest(target));
        } else {
            target.requestPermissions(cameraPermissions, 0);
        }
    }

    static void requestStorage(BaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), storagePermissions)) {
            target.onStorageGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), storagePermissions)) {
            target.onStorageRationale(new StorageRequest(target));
        } else {
            target.requestPermissions(storagePermissions, 3);
        }
    }

    static void requestCameraAndStorage(BaseFragment target, Bundle data, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), cameraStoragePermissions)) {
            // Returns before pendingRequest is touched, so an earlier pending request stays in
            // place.
            target.openMediaPicker(data, requestCode);
            return;
        }
        // Stored before either branch, so the code-2 result can call grant() whether the request
        // went through the rationale or straight to the system.
        pendingRequest = new MediaRequest(target, data, requestCode);
        if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), cameraStoragePermissions)) {
            target.onCameraStorageRationale(pendingRequest);
        } else {
            target.requestPermissions(cameraStoragePermissions, 2);
        }
    }

    static void onPermissionResult(BaseFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // For a target SDK below 23 the decision rests on whether the permission is actually
            // held, not on grantResults. Otherwise: all granted opens the scanner; denied with no
            // rationale left shows the settings dialog; denied but still askable calls
            // onCameraDenied.
            case 0:
                // Received permission result for camera permission.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils
                        .hasSelfPermissions(target.getActivity(), cameraPermissions)) {
                    target.onCameraDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Camera permission has been granted.
                        target.openScanner();
                    } else {
                        // A false rationale flag right after a denial is taken as "never ask
                        // again", so the user is pointed to system settings.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                                cameraPermissions)) {
                            // Permission have been denied and the user has requested that the permission
                            // not be asked again.
                            target.showCameraSettingsDialog();
                        } else {
                            // Permission denied, but the dialog can still be shown.
                            target.onCameraDenied();
                        }
                    }
                }
                break;
            // Same decision as case 0, using the location hooks; a grant calls onLocationGranted.
            case 1:
                // Received permission result for location permission.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils
                        .hasSelfPermissions(target.getActivity(), locationPermissions)) {
                    target.onLocationDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Location permission has been granted.
                        target.onLocationGranted();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                                locationPermissions)) {
                            // Permission have been denied and the user has requested that the permission
                            // not be asked again.
                            target.showLocationSettingsDialog();
                        } else {
                            // Permission denied, but the dialog can still be shown.
                            target.onLocationDenied();
                        }
                    }
                }
                break;
            // Same decision as case 0, but a grant runs the stored MediaRequest, which opens the
            // media picker with the bundle and request code saved by requestCameraAndStorage.
            case 2:
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils
                        .hasSelfPermissions(target.getActivity(), cameraStoragePermissions)) {
                    target.onCameraStorageDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Camera and storage permissions have been granted.
                        if (pendingRequest != null) {
                            // Null when nothing is pending, for example after an earlier code-2
                            // result already cleared it; the grant is then dropped.
                            pendingRequest.grant();
                        }
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                                cameraStoragePermissions)) {
                            // Permission have been denied and the user has requested that the permission
                            // not be asked again.
                            target.showCameraStorageSettingsDialog();
                        } else {
                            // Permission denied, but the dialog can still be shown.
                            target.onCameraStorageDenied();
                        }
                    }
                    // Cleared after a grant or a denial, so a later result cannot reopen an old
                    // picker request; the pre-23 denied branch above leaves it set.
                    pendingRequest = null;
                }
                break;
            // Same decision as case 0, using the storage hooks; a grant calls onStorageGranted.
            case 3:
                // Received permission result for storage permission.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils
                        .hasSelfPermissions(target.getActivity(), storagePermissions)) {
                    target.onStorageDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Storage permission has been granted.
                        target.onStorageGranted();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(),
                                storagePermissions)) {
                            // Permission have been denied and the user has requested that the permission
                            // not be asked again.
                            target.showStorageSettingsDialog();
                        } else {
                            // Permission denied, but the dialog can still be shown.
                            target.onStorageDenied();
                        }
                    }
                }
                break;
            // Any other code, such as one the fragment uses for its own requests, passes through
            // untouched.
            default:
                break;
        }
    }

    /**
     * Each rationale request holds the fragment weakly, so a pending rationale cannot keep a
     * destroyed fragment alive; proceed() issues the same system request with the matching code.
     */
    private final static class LocationRequest implements PermissionRequest {
        private final WeakReference<BaseFragment> weakTarget;

        private LocationRequest(BaseFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(locationPermissions, 1);
        }
    }

    private final static class CameraRequest implements PermissionRequest {

        private final WeakReference<BaseFragment> weakTarget;

        private CameraRequest(BaseFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(cameraPermissions, 0);
        }
    }

    /**
     * Serves as both the rationale request (proceed) and the pending action (grant); the bundle
     * and code are captured at request time and reused after the grant.
     */
    private final static class MediaRequest implements GrantableRequest {
        private final WeakReference<BaseFragment> weakTarget;
        private final Bundle data;
        private final int requestCode;

        private MediaRequest(BaseFragment target, Bundle data, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.data = data;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            BaseFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.openMediaPicker(data, requestCode);
        }

        @Override
        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(cameraStoragePermissions, 2);
        }
    }

    /**
     * Storage counterpart of CameraRequest, asking with code 3.
     */
    private final static class StorageRequest implements PermissionRequest {

        private final WeakReference<BaseFragment> weakTarget;

        private StorageRequest(BaseFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(storagePermissions, 3);
        }
    }


}
