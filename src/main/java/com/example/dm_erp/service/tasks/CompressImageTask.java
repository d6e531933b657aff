package com.example.dm_erp.service.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

import com.example.dm_erp.service.HttpLoginController;
import com.example.dm_erp.utils.CameraUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩图片: scales the photo at a path down to at most MAX_SIDE pixels a side and writes it as a
 * JPEG beside the other photos. Reports 803 while working, then 801 with the new path or 802.
 */
public class CompressImageTask extends AsyncTask<Object, Void, Boolean> {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 70;

    private final String path;
    private String result;

    public CompressImageTask(String path) {
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        HttpLoginController.notifyClientMessage(Message.obtain(null, 803));
        if (path == null || !new File(path).exists()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File dir = CameraUtil.createPhotoFile();
        if (bitmap == null || dir == null) {
            return false;
        }
        File out = new File(dir, "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                return false;
            }
            result = out.getAbsolutePath();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        HttpLoginController.notifyClientMessage(success ? Message.obtain(null, 801, result)
                : Message.obtain(null, 802));
    }
}
