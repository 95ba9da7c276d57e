/*
 * Copies a file into the device's shared photo storage and reports the outcome through
 * CopyCallback. Below Android 10 it copies the bytes into DCIM/Camera with plain file streams,
 * first asking for storage permission if it is missing. On Android 10 and above it inserts a
 * MediaStore image entry under Pictures with a time-stamped name and streams the file into the Uri
 * it gets back. One shared instance comes from getInstance, and its permissionHelper field links a
 * pending permission request to the result that onRequestPermissionsResult later forwards.
 */
package com.common.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.common.common.permission.PermissionCallback;
import com.common.common.permission.PermissionHelper;
import com.common.common.permission.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class FileCopyUtil {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to an object that is not yet fully built.
     */
    private static volatile FileCopyUtil  instance;
    /**
     * Set just before requestPermissions and cleared in both onGranted and onDenied, so null means
     * no request is waiting; a second request made before the first is answered replaces it.
     */
    private              PermissionHelper permissionHelper;
    private static       String           TAG = "CopyFileUtil";

    private FileCopyUtil() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FileCopyUtil getInstance() {
        if (instance == null) {
            synchronized (FileCopyUtil.class) {
                if (instance == null) {
                    instance = new FileCopyUtil();
                }
            }
        }
        return instance;
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * Codes used in this file: 0 when storage permission is denied, 1 for any failure, 2 when the
     * bytes were written.
     */
    public interface CopyCallback {
        public void onResult(int flag);
    }

    public void copyToSystemDcim(Context context, final String filePath, final CopyCallback callback) {
        LogUtil.log(TAG, "copy2SystemDCIM---copyFile:" + filePath);
        // The slash is kept, so "/sdcard/x/b.jpg" gives "/b.jpg", which is appended straight after
        // "/Camera"; a path with no slash makes lastIndexOf return -1 and substring throw.
        final String fileName = filePath.substring(filePath.lastIndexOf("/"), filePath.length());
        //判断系统版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { //10以下
            LogUtil.log(TAG, "copy2SystemDCIM---10以下");
            if (PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LogUtil.log(TAG, "copy2SystemDCIM---hasPermission");
                // rewrite is false, so if Camera already holds a file of that name it is left as
                // is and the callback gets 1.
                copyFile(context, new File(filePath),
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                .toString() + "/Camera" + fileName),
                        false, callback);
            } else {    //申请权限
                // The context must be an Activity or this cast throws. The helper is kept in the
                // field until the result arrives, so that onRequestPermissionsResult can hand it on.
                permissionHelper = new PermissionHelper((Activity) context, new PermissionCallback() {
                    @Override
                    public int getRequestCode() {
                        // Identifies this request when the Activity's permission result is passed
                        // in through onRequestPermissionsResult.
                        return 2333;
                    }

                    @Override
                    public void onGranted() {
                        LogUtil.log(TAG, "requestPermissionsSuccess");
                        // Cleared before the copy so the field no longer points at a finished
                        // request or its Activity.
                        permissionHelper = null;
                        copyFile(context, new File(filePath),
                                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                        .toString() + "/Camera" + fileName),
                                false, callback);
                    }

                    @Override
                    public void onDenied() {
                        LogUtil.log(TAG, "requestPermissionsFail");
                        permissionHelper = null;
                        callback.onResult(0);
                    }

                    @Override
                    public String[] getPermissions() {
                        return new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }
                });
                permissionHelper.requestPermissions();
            }

        } else {
            //10以上
            LogUtil.log(TAG, "copy2SystemDCIM---10以上");
            // A missing file throws FileNotFoundException, an IOException, and is reported as 1;
            // the stream is closed once saveToPictures returns.
            try (InputStream inputStream = new FileInputStream(filePath)) {
                // Drops the leading slash, so "/b.jpg" becomes "b.jpg".
                saveToPictures(context, inputStream, fileName.substring(1), callback);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onResult(1);
            }
        }
    }

    /**
     * Checks the source, makes sure the target folder exists, handles an existing target, then
     * copies in 1 KB chunks and asks the media scanner to index the target.
     */
    public void copyFile(Context context, File fromFile, File toFile, Boolean rewrite, CopyCallback callback) {

        if (!fromFile.exists()) {
            LogUtil.log(TAG, "copyfile---!fromFile.exists");
            callback.onResult(1);
            return;
        }

        if (!fromFile.isFile()) {
            LogUtil.log(TAG, "copyfile---!fromFile.isFile");
            callback.onResult(1);
            return;
        }
        if (!fromFile.canRead()) {
            LogUtil.log(TAG, "copyfile---!fromFile.canRead");
            callback.onResult(1);
            return;
        }

        // The result of mkdirs is not checked; if the folder cannot be made, opening the output
        // stream throws and the callback gets 1.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }

        // With rewrite true an existing target is deleted first; with false it is kept and the
        // method returns 1 before opening any stream.
        if (toFile.exists() && rewrite) {
            toFile.delete();
        } else if (toFile.exists()) {
            callback.onResult(1);
            return;
        }

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);

            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of stream, which ends the loop; writing only c bytes keeps
            // the leftover bytes of a short last chunk out of the file.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            LogUtil.log(TAG, "copy file success");
            // Success is reported before the finally block closes the streams.
            callback.onResult(2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onResult(1);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onResult(1);
        }finally {
            // Each close has its own try, so a failure closing the input still lets the output be
            // closed.
            if (fosfrom != null){
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fosto != null){
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 通知数据库更新
        MediaScannerConnection.scanFile(context,
                new String[]{toFile.getAbsolutePath()},
                null, null);
    }

    /**
     * 将文件保存至系统相册
     */
    private void saveToPictures(Context context, InputStream inputStream, String fileName, CopyCallback callback) {
        if (inputStream == null) {
            callback.onResult(1);
            return;
        }
        ContentValues contentValues = new ContentValues();
        // Milliseconds plus a random 0 to 99 keep repeated saves of one file apart, e.g. "12345"
        // and "7" make the suffix "123457".
        String suffix = System.currentTimeMillis() + "";
        suffix += new Random().nextInt(100);
        int dotIndex = fileName.indexOf(".");
        // The suffix goes before the first dot, so "b.jpg" with suffix "12345" becomes
        // "b12345.jpg". A name without a dot makes substring throw.
        fileName = fileName.substring(0, dotIndex) + suffix + fileName.substring(dotIndex);
        LogUtil.log(TAG, "fileName:" + fileName);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH has MediaStore place the new item in the Pictures folder of shared
            // storage.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            contentValues.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
        }
        // insert can return null, which writeStreamToUri reports as 1.
        writeStreamToUri(context, context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues), inputStream, callback);
    }

    /**
     * 将输入流写入到资源中
     */
    private static void writeStreamToUri(Context context, Uri imageUri, InputStream inputStream, CopyCallback callback) {
        // Both values come from callers that may pass null, so either one ends the write with
        // result 1.
        if (imageUri == null || inputStream == null) {
            callback.onResult(1);
            return;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(imageUri);
            byte[] buffer = new byte[1024];
            int read;
            // Copies until read returns -1, flushing after every chunk.
            do {
                read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                }
            } while (!(read == -1));
            // The callback hears of success before the streams are closed.
            callback.onResult(2);
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {
            callback.onResult(1);
            e.printStackTrace();
        } finally {
            // Closes the output again here so it is still released when an exception skipped the
            // close in the try block.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Activities built on BaseAgentAct hand their permission results to the waiting helper
     * already; any other Activity forwards its result here, or the pending copy never runs.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.log(TAG, "requestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
        // Null when no request is waiting, so results that arrive then are only logged.
        if (getPermissionHelper() != null) {
            getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
