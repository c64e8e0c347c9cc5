/*
 * Builds the file and the intent for taking a photo with the camera app. The photo file comes from
 * KeyboardUtils.createImageFile, and the intent points the camera at that file through a URI the
 * camera app is allowed to write.
 */
package com.obvezo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.obvezo.AppHolder;

import java.io.File;

/**
 * Taking a photo with the camera app into a file.
 */
public class PhotoUtils {

    public static File createPhotoFile() {
        // The photo lands in the app's folder under the public pictures directory, named by the
        // time of the call.
        return KeyboardUtils.createImageFile();
    }

    /**
     * An ACTION_IMAGE_CAPTURE intent that writes the photo to the file; from Android 7 the file
     * is shared through the app's FileProvider ("&lt;package&gt;.fileprovider").
     */
    public static Intent buildCameraIntent(File photoFile) {
        Context context = AppHolder.getInstance().getContext();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
