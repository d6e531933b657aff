/*
 * Renders a View into a JPEG file. doInBackground turns on the view's drawing cache and takes the
 * cached bitmap. It then creates a file named from the current time inside the location returned
 * by CameraUtil.createPhotoFile and compresses the bitmap into it. It returns false when the view
 * or that location is null or when writing fails.
 */
package com.example.dm_erp.service.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.example.dm_erp.utils.CameraUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *将视图保存到图片
 */
public class SaveViewToImageTask extends AsyncTask<Object,Void,Boolean> {

    // 被拍照的视图
    private View captureView;

    private String result;

    public SaveViewToImageTask(View captureView) {
        this.captureView = captureView;
    }

    @Override
    protected Boolean doInBackground(Object... params) {

        if(captureView==null){
            return false;
        }else{
            captureView.setDrawingCacheEnabled(true);
            Bitmap cacheBitmap = captureView.getDrawingCache();
            FileOutputStream fOut = null;
            try {

                File photoFile = CameraUtil.createPhotoFile();

                if(photoFile==null){
                    return false;
                }

                SimpleDateFormat timeStampFormat =new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                String filename=timeStampFormat.format(new Date());
                // The pattern above names files to the second, so two saves within the same second
                // write the same file, and the second one overwrites the first.
                photoFile = new File(photoFile,filename + ".jpg");

                // The path is recorded before writing, so it is set even when the write then
                // fails.
                result = photoFile.getAbsolutePath();

                fOut = new FileOutputStream(photoFile);

                // Quality 30 out of 100 keeps the file small at the cost of detail. If the cache
                // produced no bitmap, this call throws, and the catch below returns false.
                if(!cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut)){
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every exit, including the early returns, so the drawing cache is
                // switched off and any opened stream is closed.
                captureView.setDrawingCacheEnabled(false);
                if (fOut != null){
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            captureView.setDrawingCacheEnabled(false);
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if(aBoolean){
        }

    }
}
