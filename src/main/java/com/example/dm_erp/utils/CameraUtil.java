package com.example.dm_erp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.example.dm_erp.CustomApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the camera for a photo. The picture goes to tempFile; the screen gets request code 1 back and
 * compresses tempFile. Without the camera permission it is asked for first (request code 11).
 */
public class CameraUtil {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_CAMERA_PERMISSION = 11;
    public static File tempFile;

    public static boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The folder photos are written to (created if needed), or null when it can't be made. */
    public static File createPhotoFile() {
        File dir = CustomApplication.context.getExternalFilesDir("photos");
        if (dir == null) {
            dir = new File(CustomApplication.context.getCacheDir(), "photos");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static void openCamera(Activity activity) {
        openCamera("back", activity);
    }

    /** tag "front" asks for the front camera, "back" for the back one. */
    public static void openCamera(String tag, Activity activity) {
        if (!hasPermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
            return;
        }
        File dir = createPhotoFile();
        if (dir == null) {
            return;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        tempFile = new File(dir, "IMG_" + name + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, "com.example.dm_erp.fileprovider", tempFile)
                : Uri.fromFile(tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", "front".equals(tag) ? 1 : 0);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
