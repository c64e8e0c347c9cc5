package com.torsanor.app.ui.welcome;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Requests the four start-up permissions for WelcomeActivity and routes the outcome back to it. If
 * everything is already granted, or the result grants all of them, loadAdvertisement is called.
 * Otherwise one of two notify methods is called, and both lead to showMissingPermissions.
 */
final class WelcomePermissions {
  /**
   * These are requested together. showMissingPermissions checks the same four in the same order.
   */
  private static final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  /**
   * The only request code this class issues and the only one it handles.
   */
  private static final int REQUEST_REQUESTPERMISSIONS = 0;

  static void requestPermissionsWithCheck(WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, REQUIRED_PERMISSIONS)) {
      target.loadAdvertisement();
    } else {
      ActivityCompat.requestPermissions(target, REQUIRED_PERMISSIONS, REQUEST_REQUESTPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPERMISSIONS:
      // When the target SDK is below 23, the grant results are not used. The actual permission
      // state is checked instead, and any missing permission counts as denied.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, REQUIRED_PERMISSIONS)) {
        target.notifyPermissionDenied();
        return;
      }
      // All results must be granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.loadAdvertisement();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, REQUIRED_PERMISSIONS)) {
        target.notifyPermissionRationale();
      } else {
        target.notifyPermissionDenied();
      }
      break;
      default:
      break;
    }
  }
}
