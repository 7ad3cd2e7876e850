package com.calbedor.mainlib.business.camera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Stand-in for the host app's camera: asks the system camera for a picture (request code 2001,
 * the picker's), which nothing answers here.
 */
public class CameraHelper {
    public static final int REQUEST_CODE = 2001;

    public static void openCamera(Activity activity, int cropMode, float ratio, String a, String b, String c) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("crop_single_image", String.valueOf(cropMode));
        intent.putExtra("ratio", ratio);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (RuntimeException e) {
            // no camera
        }
    }
}
